package com.lannefen.imageuploader;

import java.awt.Dimension;
import java.io.File;

/** Filled by an item with its source file and up to three generated JPEG thumbnails. */
public final class ThumbnailRequest
{
    public File sourceFile = null;
    public byte[] thumb1 = null;
    public byte[] thumb2 = null;
    public byte[] thumb3 = null;
    public Dimension thumb1Size = null;
    public Dimension thumb2Size = null;
    public Dimension thumb3Size = null;

    public final void clear()
    {
        sourceFile = null;
        thumb1 = null;
        thumb2 = null;
        thumb3 = null;
        thumb1Size = null;
        thumb2Size = null;
        thumb3Size = null;
    }
}
