package com.lannefen.imageuploader.upload.httpclient;

import com.lannefen.imageuploader.FileItemHolder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text field that reports progress when it has been written. A null value is sent as "".
 */
public final class StringPart extends org.apache.commons.httpclient.methods.multipart.StringPart implements ProgressPart
{
    protected final Progress progress;

    public StringPart(String name, String value, String charset, FileItemHolder item)
    {
        super(name, value == null ? "" : value, charset);
        progress = new Progress(item);
    }

    public final void send(OutputStream out) throws IOException
    {
        super.send(out);
        progress.reportEnd(length());
    }

    public final Progress progress()
    {
        return progress;
    }
}
