/*
 * Raster factory that maps each raster kind to a plain raster class: indexed to BasicBitRaster,
 * byte to BasicByteRaster, alpha to AlphaIntRaster and RGB to IntRaster. Each raster is width by
 * height with the given color model. RasterFactories uses it as the default factory, and
 * AbstractImageDecoder uses it in place of one-shot factories.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.raster.AlphaIntRaster;
import com.sun.jimi.core.raster.BasicBitRaster;
import com.sun.jimi.core.raster.BasicByteRaster;
import com.sun.jimi.core.raster.BitRaster;
import com.sun.jimi.core.raster.ByteRaster;
import com.sun.jimi.core.raster.IntRaster;

import java.awt.image.ColorModel;

public final class BasicRasterFactory implements RasterFactory
{
    public BasicRasterFactory()
    {
    }

    public final BitRaster createIndexedRaster(int width, int height, ColorModel cm)
    {
	return new BasicBitRaster(width, height, cm);
    }

    public final ByteRaster createByteRaster(int width, int height, ColorModel cm)
    {
	return new BasicByteRaster(width, height, cm);
    }

    public final IntRaster createAlphaRaster(int width, int height, ColorModel cm)
    {
	return new AlphaIntRaster(width, height, cm);
    }

    public final IntRaster createRGBRaster(int width, int height, ColorModel cm)
    {
	return new IntRaster(width, height, cm);
    }
}
