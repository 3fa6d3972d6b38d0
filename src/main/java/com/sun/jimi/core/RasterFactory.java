/*
 * Creates rasters of four kinds (indexed, byte, alpha int and RGB int), each width by height with
 * a color model; any creation may fail with ImageException.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.raster.BitRaster;
import com.sun.jimi.core.raster.ByteRaster;
import com.sun.jimi.core.raster.IntRaster;

import java.awt.image.ColorModel;

public interface RasterFactory
{
    BitRaster createIndexedRaster(int width, int height, ColorModel cm)
	throws ImageException;

    ByteRaster createByteRaster(int width, int height, ColorModel cm)
	throws ImageException;

    IntRaster createAlphaRaster(int width, int height, ColorModel cm)
	throws ImageException;

    IntRaster createRGBRaster(int width, int height, ColorModel cm)
	throws ImageException;
}
