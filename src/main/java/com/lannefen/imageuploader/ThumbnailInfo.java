package com.lannefen.imageuploader;

import java.awt.Dimension;

/**
 * Sizes reported by the thumbnail readers, and the decoder to use: 1 the default image readers,
 * 2 the toolkit decoder with smooth scaling.
 */
public final class ThumbnailInfo
{
    public Dimension originalSize = new Dimension(0, 0);
    public Dimension thumbnailSize = new Dimension(0, 0);
    public int scanLength = -1;
    public int decoderType = 1;
}
