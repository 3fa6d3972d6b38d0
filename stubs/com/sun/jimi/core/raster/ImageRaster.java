// Stand-in for the image library's missing class: the size and colour model of a decoded raster.
package com.sun.jimi.core.raster;

import java.awt.image.ColorModel;

public interface ImageRaster
{
    ColorModel getColorModel();
    int getWidth();
    int getHeight();
}
