package com.lannefen.imageuploader.windows;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Each size rule gives too small, fits once scaled, or fits. */
public class ColorSwatchUtilsTest {

    @Test
    public void picksOneColourPerRule() {
        Color small = Color.RED, scaled = Color.YELLOW, fits = Color.GREEN;
        // Entries need four fields with numbers; the others are skipped.
        ArrayList rules = ColorSwatchUtils.parseEntries("print,1600,1200,1.5;bad;x,a,b,1;web,600,800,1");
        assertEquals(2, rules.size());

        assertEquals(Arrays.asList(scaled, fits), ColorSwatchUtils.pickColors(small, scaled, fits, rules, 1200, 900));
        // Portrait and landscape compare alike.
        assertEquals(Arrays.asList(scaled, fits), ColorSwatchUtils.pickColors(small, scaled, fits, rules, 900, 1200));
        assertEquals(Arrays.asList(fits, fits), ColorSwatchUtils.pickColors(small, scaled, fits, rules, 1600, 1200));
        assertEquals(Arrays.asList(small, small), ColorSwatchUtils.pickColors(small, scaled, fits, rules, 500, 400));
        assertEquals(0, ColorSwatchUtils.parseEntries("").size());
    }
}
