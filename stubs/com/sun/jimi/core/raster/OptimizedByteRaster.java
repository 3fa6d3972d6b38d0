// Stand-in for the image library's missing class: a byte raster copying whole rows when no bits need masking.
package com.sun.jimi.core.raster;

import com.sun.jimi.core.ImageException;
import java.awt.image.ColorModel;

public final class OptimizedByteRaster extends BitRaster
{
    /** indexed: 1-bit data, only each value's low bit is kept; otherwise bytes are copied as they come. */
    public OptimizedByteRaster(int width, int height, ColorModel cm, boolean indexed)
    {
	super(width, height, cm);
	mask = indexed ? 1 : 0xff;
    }

    public final void setPixels(int x, int y, int w, int h, byte[] data, int offset, int scansize) throws ImageException
    {
	if (mask != 0xff) {
	    super.setPixels(x, y, w, h, data, offset, scansize);
	    return;
	}
	check(x, y, w, h);
	for (int r = 0, scan = scansize > 0 ? scansize : w; r < h; r++)
	    System.arraycopy(data, offset + r * scan, pixels, (y + r) * width + x, w);
    }
}
