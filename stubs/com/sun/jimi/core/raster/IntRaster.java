// Stand-in for the image library's missing class: an opaque RGB raster of one int per pixel.
package com.sun.jimi.core.raster;

import com.sun.jimi.core.ImageException;
import java.awt.image.ColorModel;

public class IntRaster extends RasterSink
{
    protected final int[] pixels;

    public IntRaster(int width, int height, ColorModel cm) { super(width, height, cm); pixels = new int[width * height]; }

    /** Converts one pixel of the colour model to the stored ARGB value; this raster is opaque. */
    protected int toARGB(int value) { return colorModel.getRGB(value) | 0xff000000; }

    protected final void store(int i, int value) { pixels[i] = toARGB(value); }

    public final void setIntPixels(int x, int y, int w, int h, int[] data, int offset, int scansize) throws ImageException
    {
	fill(x, y, w, h, offset, scansize, k -> data[k]);
    }

    /** Byte pixels, each taken as an unsigned model pixel. The leading pass argument is not used. */
    public final void setPixels(int pass, int x, int y, int w, int h, byte[] data, int offset, int scansize) throws ImageException
    {
	fill(x, y, w, h, offset, scansize, k -> data[k] & 0xff);
    }

    /** A later pass over an area already written simply overwrites it. */
    public final void updatePixels(int pass, int x, int y, int w, int h, byte[] data, int offset, int scansize) throws ImageException
    {
	setPixels(pass, x, y, w, h, data, offset, scansize);
    }

    public final void setPixel(int x, int y, int value) throws ImageException { fill(x, y, 1, 1, 0, 1, k -> value); }
}
