// Stand-in for the image library's missing class: an indexed raster that also takes whole lines.
package com.sun.jimi.core.raster;

import com.sun.jimi.core.ImageException;
import java.awt.image.ColorModel;

public abstract class BitRaster extends ByteRaster
{
    protected BitRaster(int width, int height, ColorModel cm) { super(width, height, cm); }

    public final void setLinePixels(int x, int y, int w, int h, byte[] line, int offset, int scansize) throws ImageException
    {
	setPixels(x, y, w, h, line, offset, scansize);
    }
}
