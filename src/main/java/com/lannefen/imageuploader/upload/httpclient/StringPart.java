package com.lannefen.imageuploader.upload.httpclient;

import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.interfaces.EmptyListener;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text field that reports progress when it has been written. A null value is sent as "".
 */
public final class StringPart extends org.apache.commons.httpclient.methods.multipart.StringPart implements ProgressPart
{
    protected EmptyListener listener = null;
    protected FileItemHolder item;
    protected long partCount = 0;
    protected long partIndex = 0;
    protected long byteOffset = 0;
    protected long totalLength = 0;
    protected boolean finalFlag = false;

    public StringPart(String name, String value, String charset, FileItemHolder item)
    {
        super(name, value == null ? "" : value, charset);
        this.item = item;
    }

    public final void send(OutputStream out) throws IOException
    {
        super.send(out);
        if (listener != null)
        {
            // the last part reports the whole body as sent
            long sent = finalFlag ? totalLength : Math.min(byteOffset + length(), totalLength);
            listener.onUploadProgress(totalLength, sent, partIndex, partCount, length(), length(), item);
        }
    }

    public final void addListener(EmptyListener listener)
    {
        this.listener = listener;
    }

    public final void setTotalLength(long partCount)
    {
        this.partCount = partCount;
    }

    public final void setStartOffset(long partIndex)
    {
        this.partIndex = partIndex;
    }

    public final void setEndOffset(long byteOffset)
    {
        this.byteOffset = byteOffset;
    }

    public final void setChunkSize(long totalLength)
    {
        this.totalLength = totalLength;
    }

    public final void setFinalFlag(boolean finalFlag)
    {
        this.finalFlag = finalFlag;
    }

    public final void releaseSource()
    {
        listener = null;
        item = null;
    }
}
