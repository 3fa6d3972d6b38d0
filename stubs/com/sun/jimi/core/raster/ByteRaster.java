// Stand-in for the image library's missing class: a raster of one byte (colour index) per pixel.
package com.sun.jimi.core.raster;

import com.sun.jimi.core.ImageException;
import java.awt.image.ColorModel;

public abstract class ByteRaster extends RasterSink
{
    protected final byte[] pixels;
    /** Bits kept of each incoming value: the colour model's pixel size. */
    protected int mask;

    protected ByteRaster(int width, int height, ColorModel cm)
    {
	super(width, height, cm);
	pixels = new byte[width * height];
	mask = (1 << Math.min(8, cm.getPixelSize())) - 1;
    }

    protected final void store(int i, int value) { pixels[i] = (byte)(value & mask); }

    public void setPixels(int x, int y, int w, int h, byte[] data, int offset, int scansize) throws ImageException
    {
	fill(x, y, w, h, offset, scansize, k -> data[k]);
    }

    /** A later pass over an area already written simply overwrites it. */
    public final void updatePixels(int x, int y, int w, int h, byte[] data, int offset, int scansize) throws ImageException
    {
	setPixels(x, y, w, h, data, offset, scansize);
    }

    public final void setPixel(int x, int y, byte value) throws ImageException { fill(x, y, 1, 1, 0, 1, k -> value); }
}
