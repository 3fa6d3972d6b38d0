// Stand-in for the image library's missing class: the plain byte-per-pixel raster.
package com.sun.jimi.core.raster;

import java.awt.image.ColorModel;

public final class BasicByteRaster extends ByteRaster
{
    public BasicByteRaster(int width, int height, ColorModel cm) { super(width, height, cm); }
}
