// Stand-in for the image library's missing class: an int raster that keeps each pixel's alpha.
package com.sun.jimi.core.raster;

import java.awt.image.ColorModel;

public final class AlphaIntRaster extends IntRaster
{
    public AlphaIntRaster(int width, int height, ColorModel cm) { super(width, height, cm); }

    protected final int toARGB(int value) { return colorModel.getRGB(value); }
}
