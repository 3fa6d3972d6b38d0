// Stand-in for the image library's missing class: the common state of a raster that receives decoded pixels.
package com.sun.jimi.core.raster;

import com.sun.jimi.core.ImageException;
import com.sun.jimi.core.options.ImageOptions;
import com.sun.jimi.core.util.ProgressListener;
import java.awt.image.ColorModel;
import java.util.Hashtable;
import java.util.function.IntUnaryOperator;

public abstract class RasterSink implements ImageRaster, ProgressListener
{
    protected final int width, height;
    protected final ColorModel colorModel;
    protected final Hashtable properties = new Hashtable();
    protected int backgroundIndex = -1;
    protected ImageOptions options;

    protected RasterSink(int width, int height, ColorModel cm) { this.width = width; this.height = height; colorModel = cm; }

    public final ColorModel getColorModel() { return colorModel; }
    public final int getWidth() { return width; }
    public final int getHeight() { return height; }
    public final Hashtable getProperties() { return properties; }
    public final void setBackgroundIndex(int index) { backgroundIndex = index; }
    public final void setOptions(ImageOptions options) { this.options = options; }

    /** Pixels go straight into the raster's array, so nothing is held back to push out. */
    public void flush() { }

    /** Stores one source value at pixel index i. */
    protected abstract void store(int i, int value);

    /** Copies a w x h block to (x, y); source rows are scansize apart (w when scansize <= 0). */
    protected final void fill(int x, int y, int w, int h, int offset, int scansize, IntUnaryOperator source) throws ImageException
    {
	check(x, y, w, h);
	int scan = scansize > 0 ? scansize : w;
	for (int r = 0; r < h; r++)
	    for (int i = 0; i < w; i++)
		store((y + r) * width + x + i, source.applyAsInt(offset + r * scan + i));
    }

    /** Rejects an area of negative size or one reaching outside the raster. */
    protected final void check(int x, int y, int w, int h) throws ImageException
    {
	if (x < 0 || y < 0 || w < 0 || h < 0 || x + w > width || y + h > height)
	    throw new ImageException("area " + x + "," + y + " " + w + "x" + h + " outside " + width + "x" + height);
    }
}
