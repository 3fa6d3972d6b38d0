package com.lannefen.imageuploader.upload.httpclient;

import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.interfaces.EmptyListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.PartSource;

/**
 * A file field, read from a file or from a PartSource, that reports progress after each block it
 * writes.
 */
public final class FileSourcePart extends FilePart implements ProgressPart
{
    protected EmptyListener listener = null;
    protected FileItemHolder item;
    protected long partCount = 0;
    protected long partIndex = 0;
    protected long byteOffset = 0;
    protected long totalLength = 0;
    protected boolean finalFlag = false;

    /** Sends the file under the given file name. */
    public FileSourcePart(String name, String fileName, File file, String charset, FileItemHolder item) throws FileNotFoundException
    {
        super(name, fileName, file, null, charset);
        this.item = item;
    }

    public FileSourcePart(String name, File file, String charset, FileItemHolder item) throws FileNotFoundException
    {
        super(name, file, null, charset);
        this.item = item;
    }

    public FileSourcePart(String name, PartSource source, String charset, FileItemHolder item)
    {
        super(name, source, null, charset);
        this.item = item;
    }

    protected final void sendData(OutputStream out) throws IOException
    {
        byte[] buffer = new byte[4096];
        InputStream in = getSource().createInputStream();
        try
        {
            long partSent = 0;
            int length;
            while ((length = in.read(buffer)) >= 0)
            {
                out.write(buffer, 0, length);
                partSent += length;
                reportProgress(Math.min(byteOffset + partSent, totalLength), partSent);
            }
        }
        finally
        {
            in.close();
        }
    }

    public final void send(OutputStream out) throws IOException
    {
        super.send(out);
        // the last part reports the whole body as sent
        reportProgress(finalFlag ? totalLength : Math.min(byteOffset + length(), totalLength), length());
    }

    protected final void reportProgress(long sent, long partSent) throws IOException
    {
        if (listener != null)
        {
            listener.onUploadProgress(totalLength, sent, partIndex, partCount, partSent, length(), item);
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
