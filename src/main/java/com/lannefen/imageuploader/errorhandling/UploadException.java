package com.lannefen.imageuploader.errorhandling;

/**
 * Checked exception with no message or state of its own; callers tell it apart by type alone.
 */
public final class UploadException extends Exception {
}
