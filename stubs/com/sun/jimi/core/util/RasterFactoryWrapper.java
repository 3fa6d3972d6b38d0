// Stand-in for the image library's missing class: a raster factory passing every request to the one it wraps.
package com.sun.jimi.core.util;

import com.sun.jimi.core.ImageException;
import com.sun.jimi.core.RasterFactory;
import com.sun.jimi.core.raster.BitRaster;
import com.sun.jimi.core.raster.ByteRaster;
import com.sun.jimi.core.raster.IntRaster;
import java.awt.image.ColorModel;

public class RasterFactoryWrapper implements RasterFactory
{
    protected final RasterFactory wrapped;

    public RasterFactoryWrapper(RasterFactory wrapped) { this.wrapped = wrapped; }

    public final RasterFactory getWrapped() { return wrapped; }

    public BitRaster createIndexedRaster(int w, int h, ColorModel cm) throws ImageException { return wrapped.createIndexedRaster(w, h, cm); }
    public ByteRaster createByteRaster(int w, int h, ColorModel cm) throws ImageException { return wrapped.createByteRaster(w, h, cm); }
    public IntRaster createAlphaRaster(int w, int h, ColorModel cm) throws ImageException { return wrapped.createAlphaRaster(w, h, cm); }
    public IntRaster createRGBRaster(int w, int h, ColorModel cm) throws ImageException { return wrapped.createRGBRaster(w, h, cm); }
}
