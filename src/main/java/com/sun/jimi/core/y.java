/*
 * Raster factory built on optimized rasters. OptimizedByteRaster serves both indexed and byte
 * requests, told apart by its boolean argument, which is true for indexed. OptimizedIntRaster
 * serves RGB requests, and alpha requests get AlphaIntRaster, as in BasicRasterFactory.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.raster.AlphaIntRaster;
import com.sun.jimi.core.raster.BitRaster;
import com.sun.jimi.core.raster.ByteRaster;
import com.sun.jimi.core.raster.IntRaster;
import com.sun.jimi.core.raster.OptimizedByteRaster;
import com.sun.jimi.core.raster.OptimizedIntRaster;

import java.awt.image.ColorModel;

/* Loaded by name from RasterFactories. */
public final class y implements RasterFactory
{
    public y()
    {
    }

    /**
     * Because OptimizedByteRaster is returned here as a BitRaster and below as a ByteRaster, it
     * must satisfy both types.
     */
    public final BitRaster createIndexedRaster(int width, int height, ColorModel cm)
    {
	return new OptimizedByteRaster(width, height, cm, true);
    }

    public final ByteRaster createByteRaster(int width, int height, ColorModel cm)
    {
	return new OptimizedByteRaster(width, height, cm, false);
    }

    public final IntRaster createAlphaRaster(int width, int height, ColorModel cm)
    {
	return new AlphaIntRaster(width, height, cm);
    }

    public final IntRaster createRGBRaster(int width, int height, ColorModel cm)
    {
	return new OptimizedIntRaster(width, height, cm);
    }
}
