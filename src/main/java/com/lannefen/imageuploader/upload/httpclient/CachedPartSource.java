package com.lannefen.imageuploader.upload.httpclient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.httpclient.methods.multipart.PartSource;

/**
 * Bytes held in memory, sent as a file of the given name. Each call gives a fresh stream, so the
 * part can be sent again on a retry.
 */
public final class CachedPartSource implements PartSource
{
    protected String fileName;
    protected byte[] data;

    public CachedPartSource(String fileName, byte[] data)
    {
        this.fileName = fileName;
        this.data = data;
    }

    public final long getLength()
    {
        return data.length;
    }

    public final String getFileName()
    {
        return fileName;
    }

    public final InputStream createInputStream()
    {
        return new ByteArrayInputStream(data);
    }
}
