// Stand-in for the image library's missing class: the 46x30 overlay tile, a plain opaque grey placeholder.
package com.sun.jimi.core.util;

import java.util.Arrays;

public final class TilePixels
{
    /** ARGB, row by row, 46 wide and 30 high. */
    public static final int[] pixels = new int[46 * 30];

    static { Arrays.fill(pixels, 0xffc0c0c0); }
}
