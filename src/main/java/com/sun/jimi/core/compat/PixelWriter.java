/*
 * Routes decoded pixels into a raster chosen by the color model's pixel size. Setters collect the
 * size, color model, background index, options and properties. initialize then calls createRaster,
 * which builds the raster through the factory, records a mode number and copies the collected
 * settings onto the raster. Each put method switches on that mode to reach the matching raster,
 * and some of them throw ImageException for modes they don't handle.
 */
package com.sun.jimi.core.compat;

import com.sun.jimi.core.ImageException;
import com.sun.jimi.core.RasterFactory;
import com.sun.jimi.core.raster.BitRaster;
import com.sun.jimi.core.raster.ByteRaster;
import com.sun.jimi.core.raster.ImageRaster;
import com.sun.jimi.core.raster.IntRaster;
import com.sun.jimi.core.raster.RasterSink;

import java.awt.image.ColorModel;
import java.util.Enumeration;
import java.util.Hashtable;

public final class PixelWriter
{
    protected BitRaster indexedRaster; 
    protected IntRaster alphaRaster; 
    protected IntRaster rgbRaster; 
    protected ByteRaster byteRaster; 

    /**
     * The raster of the chosen mode; once it is set, the getters read width, height and color
     * model from it.
     */
    protected ImageRaster modeRaster;
    protected RasterSink outputRaster;

    /**
     * 0 is RGB int, 1 is byte, 2 is 1-bit indexed and 3 is alpha int; createRaster sets it.
     */
    protected int mode; 

    protected AbstractImageDecoder decoder;

    protected ColorModel colorModel; 
    protected int width;
    protected int height; 
    /**
     * -1 means no background index was set, so createRaster passes none to the raster.
     */
    protected int backgroundIndex = -1; 

    protected com.sun.jimi.core.options.ImageOptions options;

    protected RasterFactory rasterFactory; 

    /**
     * Holds properties set before the raster exists; createRaster copies them onto the raster, and
     * later ones go to the raster directly.
     */
    protected Hashtable properties = new Hashtable(); 

    public PixelWriter(RasterFactory f)
    {
	rasterFactory = f; 
    }

    public PixelWriter(RasterFactory f, AbstractImageDecoder d)
    {
	this(f);
	setDecoder(d);
    }

    public final void flush()
    {
	if (outputRaster != null)
	    outputRaster.flush();
    }

    /**
     * Chooses the raster by pixel size. 1 bit gives an indexed raster (mode 2), up to 8 bits a
     * byte raster (mode 1). Above 8 bits, a multi-frame decoder gets an alpha int raster (mode 3),
     * and every other case an RGB int raster (mode 0). For example, a 24-bit model with no decoder
     * gives mode 0. colorModel, width and height must be set first.
     */
    protected final void createRaster()
	throws ImageException
    {
	int pixelSize = colorModel.getPixelSize();

	if (pixelSize == 1)
	{
	    BitRaster r = rasterFactory.createIndexedRaster(width, 
						    height,
						    colorModel);

	    outputRaster = r; 
	    modeRaster = r;
	    indexedRaster = r;
	    mode = 2; 
	}
	else if (pixelSize <= 8)
	{
	    ByteRaster r = rasterFactory.createByteRaster(width, 
							  height,
							  colorModel);
	    outputRaster = r; 
	    modeRaster = r;
	    byteRaster = r;
	    mode = 1; 
	}
	else if ((decoder != null) && decoder.isMultiFrame()) 
	{
	    IntRaster r = rasterFactory.createAlphaRaster(width, 
						  height,
						  colorModel);
	    outputRaster = r; 
	    modeRaster = r;
	    rgbRaster = r;
	    alphaRaster = r;
	    mode = 3; 
	}
	else
	{
	    IntRaster r = rasterFactory.createRGBRaster(width, 
						height,
						colorModel);
	    outputRaster = r; 
	    modeRaster = r;
	    rgbRaster = r;
	    mode = 0;
	}

	if (backgroundIndex != -1)
	   outputRaster.setBackgroundIndex(backgroundIndex);

	Enumeration e = properties.keys();	

	while (e.hasMoreElements())
	{
	    RasterSink r = outputRaster;

	    Hashtable rasterProperties = r.getProperties();
	    Object key = e.nextElement();

	    rasterProperties.put(key, properties.get(key));
	}

	if (options != null)
	    outputRaster.setOptions(options);

	// The raster becomes the decoder's progress listener, so progress reports come from the
	// raster.
	if (decoder != null)
	    decoder.setProgressListener(outputRaster);
    }

    /**
     * Each mode forwards to its raster's setPixels. The byte and indexed calls pass no x
     * coordinate.
     */
    public final void putPixels(int x, int y, int width, int height,
                                int startImage, byte[] data, int offset, int progressiveFlags)
	throws ImageException
    {
	switch (mode)
	{
	case 0:
	    rgbRaster.setPixels(x, y, width, height, startImage, data, offset, progressiveFlags);
	    break;
	case 1:
	    byteRaster.setPixels(y, width, height, startImage, data, offset, progressiveFlags);
	    break;
	case 2:
	    indexedRaster.setPixels(y, width, height, startImage, data, offset, progressiveFlags);
	    break;
	case 3:
	    alphaRaster.setPixels(x, y, width, height, startImage, data, offset, progressiveFlags);
	    break;
	default:
	    throw new ImageException("");
	}
    }

    public final void putRowBytes(int x, int y, byte[] data, int offset)
	throws ImageException
    {
	putPixels(x, 0, y, getWidth(), 1, data, offset, 0);
    }

    public final ColorModel getColorModel()
    {
	if (modeRaster != null)
	    return modeRaster.getColorModel();
	else
	    return colorModel;
    }
    
    public final int getHeight()
    {
	if (modeRaster != null)
	    return modeRaster.getHeight();
	else
	    return height;
    }

    public final int getWidth()
    {
	if (modeRaster != null)
	    return modeRaster.getWidth();
	else
	    return width; 
    }

    /**
     * Synchronized on this writer so concurrent updates don't interleave. It calls the rasters'
     * update methods instead of set, and rejects RGB mode 0 with ImageException.
     */
    public final synchronized void putPixelsSynchronized(int x, int y, int width, int height,
                                                         int startImage, byte[] data, int offset, int progressiveFlags)
	throws ImageException
    {
	switch (mode)
	{
	case 0:
	    throw new ImageException();
	case 1:
	    byteRaster.updatePixels(y, width, height, startImage, data, offset, progressiveFlags);
	    break;
	case 2:
	    indexedRaster.updatePixels(y, width, height, startImage, data, offset, progressiveFlags);
	    break;
	case 3:
	    alphaRaster.updatePixels(x, y, width, height, startImage, data, offset, progressiveFlags);
	    break;
	}
    }

    /**
     * Only the int rasters take int pixels. The mode 3 raster is also stored as rgbRaster, so both
     * modes go through setIntPixels.
     */
    public final void putPixelInts(int x, int y, int width, int height, 
                                   int[] ints, int offset, int progressiveFlags)
	throws ImageException
    {
	switch (mode)
	{
	case 0:
	case 3:
	    rgbRaster.setIntPixels(x, y, width, height, ints, offset, progressiveFlags);
	    break;
	default:
	    throw new ImageException();
	}
    }

    /**
     * The long is narrowed to int in RGB mode or to byte in byte mode, which keeps only its low 32
     * or 8 bits.
     */
    public final void putPixel(int x, int y, long ints)
	throws ImageException
    {
	switch (mode)
	{
	case 0:
	    rgbRaster.setPixel(x, y, (int)ints);
	    break;
	case 1:
	    byteRaster.setPixel(x, y, (byte)ints);
	    break;
	} 
    }

    public final void putRow(int x, int y, byte[] p)
	throws ImageException
    {
	putRowRange(x, y, p, 0, width);
    }

    public final void putRowRange(int x, int y, byte[] values, int offset, int progressiveFlags)
	throws ImageException
    {
	putPixelsSynchronized(x, 0, y, width, 1, values, offset, progressiveFlags);
    }

    public final void putRowInts(int y, int[] p)
	throws ImageException
    {
	putPixelInts(0, y, width, 1, p, 0, width);
    }

    public final void setColorModel(ColorModel cm)
    {
	colorModel = cm;
    }

    public final void setDecoder(AbstractImageDecoder d)
    {
	decoder = d; 
    }

    /**
     * Stored for a raster that is created later, and applied at once if the raster already exists;
     * setOptions follows the same rule.
     */
    public final void setBackgroundIndex(int i)
    {
	backgroundIndex = i;

	if (outputRaster != null)
	    outputRaster.setBackgroundIndex(i);
    }

    public final void setOptions(com.sun.jimi.core.options.ImageOptions o)
    {
       this.options = o;

       if (outputRaster != null)
	   outputRaster.setOptions(o);
    }

    public final void putLine(int y, byte[] line)
	throws ImageException
    {
	putLineRange(y, line, 0, width);
    }

    /**
     * Only 1-bit indexed mode takes whole lines; each line starts at x 0 and is one row high.
     */
    public final void putLineRange(int y, byte[] line, int offset, int progressiveFlags)
	throws ImageException
    {
	switch (mode)
	{
	case 2:
	    indexedRaster.setLinePixels(0, y, width, 1, line, offset, progressiveFlags);
	    break; 
	default:
	    throw new ImageException();
	}
    }

    public final void initialize()
	throws ImageException
    {
	createRaster();
    }

    public final void setProperty(String key, Object value)
    {
	if (outputRaster != null)
	    outputRaster.getProperties().put(key, value);
	else
	    properties.put(key, value);
    }

    /**
     * Takes effect only through createRaster. Once the raster exists, getWidth and getHeight read
     * the raster instead.
     */
    public final void setSize(int width, int height)
    {
	this.width = width; 
	this.height = height; 
    }
}
