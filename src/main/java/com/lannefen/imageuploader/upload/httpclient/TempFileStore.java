package com.lannefen.imageuploader.upload.httpclient;

import java.io.File;
import java.io.IOException;

/**
 * One temporary file for the package being sent. createFile replaces any earlier one, and
 * deleteFile may be called again when there is none.
 */
public final class TempFileStore
{
    protected static File file = null;

    public static final synchronized void createFile() throws IOException
    {
        deleteFile();
        file = File.createTempFile("upload", ".tmp");
        file.deleteOnExit();
    }

    public static final synchronized void deleteFile()
    {
        if (file != null)
        {
            file.delete();
            file = null;
        }
    }
}
