package com.lannefen.imageuploader.upload.httpclient;

import com.lannefen.imageuploader.interfaces.EmptyListener;

/**
 * A multipart part that tells its listener how far the request body has been written. The upload
 * gives each part the part count, its index, its byte offset in the body and the body length.
 */
public interface ProgressPart
{
    void addListener(EmptyListener listener);

    /** Number of parts in the body. */
    void setTotalLength(long partCount);

    /** Index of this part in the body. */
    void setStartOffset(long partIndex);

    /** Bytes of the body before this part. */
    void setEndOffset(long byteOffset);

    /** Length of the whole body. */
    void setChunkSize(long totalLength);

    /** Marks the last part of the body. */
    void setFinalFlag(boolean finalFlag);

    /** Drops the listener and the item once the body is sent. */
    void releaseSource();
}
