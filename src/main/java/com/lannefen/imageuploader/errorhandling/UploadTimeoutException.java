/*
 * Checked exception with no fields or message of its own; only its type distinguishes it.
 */
package com.lannefen.imageuploader.errorhandling;

public final class UploadTimeoutException extends Exception {
}
