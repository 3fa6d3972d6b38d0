package com.lannefen.imageuploader.errorhandling;

/**
 * Checked exception carrying the server status, its text, the response body, the stage at which
 * the upload failed and an error code; the no-arg form carries none of them.
 */
public final class UploadException extends Exception {

    private int statusCode;
    private String statusText;
    private String responseText;
    private int stage;
    private int errorCode;

    public UploadException() {
    }

    public UploadException(int statusCode, String statusText, String responseText, int stage, int errorCode) {
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.responseText = responseText;
        this.stage = stage;
        this.errorCode = errorCode;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getStatusText() {
        return statusText;
    }

    public final String getResponseText() {
        return responseText;
    }

    public final int getStage() {
        return stage;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
