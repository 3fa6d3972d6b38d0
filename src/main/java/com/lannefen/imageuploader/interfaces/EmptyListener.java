package com.lannefen.imageuploader.interfaces;

import java.util.EventListener;

/**
 * Told by the upload parts how many bytes of the request body have been written.
 */
public interface EmptyListener
	extends EventListener
{
	void onUploadProgress(long totalLength, long sentLength, long partIndex, long partCount, long partSent, long partLength, Object source);
}
