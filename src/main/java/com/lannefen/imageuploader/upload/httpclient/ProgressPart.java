package com.lannefen.imageuploader.upload.httpclient;

import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.interfaces.EmptyListener;

/**
 * A multipart part that tells its listener how far the request body has been written. The upload
 * gives each part the part count, its index, its byte offset in the body and the body length.
 */
public interface ProgressPart
{
    /** The state the setters below fill in. */
    Progress progress();

    default void addListener(EmptyListener listener)
    {
        progress().listener = listener;
    }

    /** Number of parts in the body. */
    default void setPartCount(long partCount)
    {
        progress().partCount = partCount;
    }

    /** Index of this part in the body. */
    default void setPartIndex(long partIndex)
    {
        progress().partIndex = partIndex;
    }

    /** Bytes of the body before this part. */
    default void setByteOffset(long byteOffset)
    {
        progress().byteOffset = byteOffset;
    }

    /** Length of the whole body. */
    default void setTotalLength(long totalLength)
    {
        progress().totalLength = totalLength;
    }

    /** Marks the last part of the body. */
    default void setFinalFlag(boolean finalFlag)
    {
        progress().finalFlag = finalFlag;
    }

    /** Drops the listener and the item once the body is sent. */
    default void releaseSource()
    {
        progress().listener = null;
        progress().item = null;
    }

    /** Where one part stands in the body, and who hears of it. */
    final class Progress
    {
        EmptyListener listener = null;
        FileItemHolder item;
        long partCount = 0;
        long partIndex = 0;
        long byteOffset = 0;
        long totalLength = 0;
        boolean finalFlag = false;

        Progress(FileItemHolder item)
        {
            this.item = item;
        }

        /** Reports partSent bytes of this part written, never more than the body. */
        final void report(long partSent, long partLength)
        {
            if (listener != null)
                listener.onUploadProgress(totalLength, Math.min(byteOffset + partSent, totalLength), partIndex, partCount, partSent, partLength, item);
        }

        /** Reports the whole part written; the last part reports the whole body as sent. */
        final void reportEnd(long partLength)
        {
            if (listener != null)
                listener.onUploadProgress(totalLength, finalFlag ? totalLength : Math.min(byteOffset + partLength, totalLength), partIndex, partCount, partLength, partLength, item);
        }
    }
}
