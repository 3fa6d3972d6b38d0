// Stand-in for the image library's missing class: the checked exception its decoders and rasters throw.
package com.sun.jimi.core;

public class ImageException extends Exception
{
    public ImageException() { }

    public ImageException(String s) { super(s); }
}
