/*
 * Checked exception whose int code picks the toString text: 1 for preparing data, 2 for uploading,
 * 3 for waiting for reupload, and 0 or any other value for the plain message.
 */
package com.lannefen.imageuploader.errorhandling;

public final class OperationAbortedException extends Exception {

    private int code;

    public OperationAbortedException(int code) {
        this.code = code;
    }

    public final String toString() {
        switch (code) {
        case 0:
        default:
            return "Operation aborted";

        case 1:
            return "Operation aborted while preparing data";

        case 2:
            return "Operation aborted while uploading";

        case 3:
            return "Operation aborted while waiting for reupload";
        }
    }

    public final int getCode() {
        return code;
    }
}
