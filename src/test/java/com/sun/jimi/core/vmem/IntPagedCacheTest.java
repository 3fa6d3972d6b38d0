package com.sun.jimi.core.vmem;

import static org.junit.Assert.assertEquals;

import com.sun.jimi.util.BackingStore;

import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/** Pixels written to an int cache read back as written, across page swaps. */
public class IntPagedCacheTest {

    static IntPagedCache cache(int width, int height) throws Exception {
        File f = File.createTempFile("pages", ".bin");
        f.deleteOnExit();
        return new IntPagedCache(new BackingStore(f), new Dimension(width, height), 9);
    }

    @Test
    public void pageNeverWrittenReadsAsZero() throws Exception {
        // 8 x 400 gives pages of 1 x 200: the first row fills pages 0-7, one pixel page 8.
        IntPagedCache c = cache(8, 400);
        int[] px = new int[8 * 200];
        Arrays.fill(px, 0xff123456);
        c.writePixels(0, 0, 8, 200, px, 0, 8);
        c.writePixels(0, 200, 1, 1, px, 0, 1);
        // Page 9 swaps a written page out to the store and reads past the store's end.
        int[] out = new int[1];
        c.readPixels(1, 200, 1, 1, out, 0, 1);
        assertEquals(0, out[0]);
    }

    @Test
    public void alphaChannelKeepsItsValues() throws Exception {
        IntPagedCache c = cache(16, 2);
        int[] px = new int[16 * 2];
        Arrays.fill(px, 0xff102030);
        c.writePixels(0, 0, 16, 2, px, 0, 16);
        byte[] alpha = new byte[16 * 2];
        Arrays.fill(alpha, (byte) 0x80);
        c.putChannel(24, 0, 0, 16, 2, alpha, 0, 16);
        c.readPixels(0, 0, 16, 2, px, 0, 16);
        assertEquals(0x80102030, px[17]);
    }
}
