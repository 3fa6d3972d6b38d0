// Stand-in for the image library's missing class: the options object passed through to image sources and rasters.
package com.sun.jimi.core.options;

public class ImageOptions
{
}
