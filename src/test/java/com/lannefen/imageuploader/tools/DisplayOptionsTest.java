package com.lannefen.imageuploader.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The pane layout and view parameters the start reads. */
public class DisplayOptionsTest {

    @Test
    public void parsesLayoutAndViewNames() {
        assertEquals(0, DisplayOptions.parsePaneMode("onepane"));
        assertEquals(1, DisplayOptions.parsePaneMode("TwoPanes"));
        assertEquals(2, DisplayOptions.parsePaneMode("2"));
        // Missing or unknown layouts fall back to PaneSettings.paneMode.
        assertEquals(PaneSettings.paneMode.getValue(), DisplayOptions.parsePaneMode(null));
        assertEquals(PaneSettings.paneMode.getValue(), DisplayOptions.parsePaneMode("FourPanes"));

        assertEquals(1, DisplayOptions.parseViewMode("icons"));
        assertEquals(2, DisplayOptions.parseViewMode("List"));
        assertEquals(0, DisplayOptions.parseViewMode("Thumbnails"));
        assertEquals(0, DisplayOptions.parseViewMode(null));
        // Details needs UploaderConfig.limitFormats, which the default build leaves off.
        assertEquals(0, DisplayOptions.parseViewMode("Details"));
    }
}
