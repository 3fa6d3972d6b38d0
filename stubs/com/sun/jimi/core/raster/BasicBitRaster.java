// Stand-in for the image library's missing class: the plain 1-bit indexed raster (one byte per pixel, low bit kept).
package com.sun.jimi.core.raster;

import java.awt.image.ColorModel;

public final class BasicBitRaster extends BitRaster
{
    public BasicBitRaster(int width, int height, ColorModel cm) { super(width, height, cm); mask = 1; }
}
