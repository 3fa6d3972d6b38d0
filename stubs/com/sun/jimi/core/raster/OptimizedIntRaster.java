// Stand-in for the image library's missing class: an RGB int raster that skips the colour model for default-RGB pixels.
package com.sun.jimi.core.raster;

import java.awt.image.ColorModel;

public final class OptimizedIntRaster extends IntRaster
{
    protected final boolean defaultRGB;

    public OptimizedIntRaster(int width, int height, ColorModel cm) { super(width, height, cm); defaultRGB = ColorModel.getRGBdefault().equals(cm); }

    protected final int toARGB(int value) { return defaultRGB ? value | 0xff000000 : super.toARGB(value); }
}
