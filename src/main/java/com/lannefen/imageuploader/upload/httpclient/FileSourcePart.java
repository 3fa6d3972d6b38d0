/*
 * Writes a file field of a multipart request body in 4096-byte blocks and reports how far it has
 * got through the Progress state that ProgressPart's setters fill in. FilePart.send writes the
 * part's headers, then calls sendData for the content, then writes the end of the part. sendData
 * reports after each block, and send adds one closing report once the whole part is out. If
 * addListener was never called, no report is made at all.
 */
package com.lannefen.imageuploader.upload.httpclient;

import com.lannefen.imageuploader.FileItemHolder;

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
    protected final Progress progress;

    /** Sends the file under the given file name. */
    public FileSourcePart(String name, String fileName, File file, String charset, FileItemHolder item) throws FileNotFoundException
    {
        super(name, fileName, file, null, charset);
        progress = new Progress(item);
    }

    public FileSourcePart(String name, File file, String charset, FileItemHolder item) throws FileNotFoundException
    {
        super(name, file, null, charset);
        progress = new Progress(item);
    }

    public FileSourcePart(String name, PartSource source, String charset, FileItemHolder item)
    {
        super(name, source, null, charset);
        progress = new Progress(item);
    }

    /**
     * Called from super.send. Each report gives this part's bytes so far against length(), so a
     * 10000-byte file reports 4096, 8192 and then 10000.
     */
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
                progress.report(partSent, length());
            }
        }
        finally
        {
            // Closing in finally releases the stream even when a write throws; the next send gets
            // a fresh stream from createInputStream.
            in.close();
        }
    }

    public final void send(OutputStream out) throws IOException
    {
        super.send(out);
        // Comes after super.send so that the last report covers the whole part, including the
        // headers and the end of the part, which the block loop never counts.
        progress.reportEnd(length());
    }

    public final Progress progress()
    {
        return progress;
    }
}
