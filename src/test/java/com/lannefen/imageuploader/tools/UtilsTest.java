/*
 * Pins the output of three Utils helpers with small examples.
 */
package com.lannefen.imageuploader.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

/** Utils helpers for file masks, sizes and colours. */
public class UtilsTest {

    @Test
    public void masksMatchWholeNames() {
        // '*' may match an empty run.
        assertTrue(Utils.matchesWildcard("ab", new String[] {"a*b"}));
        // Case is ignored.
        assertTrue(Utils.matchesWildcard("photo.JPG", new String[] {"*.jpg"}));
        // The mask must cover the whole name: axbyc ends in yc, not bc.
        assertFalse(Utils.matchesWildcard("axbyc", new String[] {"a*bc"}));
    }

    @Test
    public void decimalsKeepTwoPlaces() {
        assertEquals("1.05", Utils.formatDecimal(1.05));
        // 1.996 rounds up to 2.00, and 1.5 is padded to two places.
        assertEquals("2.00", Utils.formatDecimal(1.996));
        assertEquals("1.50", Utils.formatDecimal(1.5));
    }

    @Test
    public void colourToHex() {
        assertEquals("#316AC5", Utils.colorToHex(new Color(0x316AC5)));
        // Each channel is two upper-case digits, zero-padded.
        assertEquals("#000000", Utils.colorToHex(Color.BLACK));
    }
}
