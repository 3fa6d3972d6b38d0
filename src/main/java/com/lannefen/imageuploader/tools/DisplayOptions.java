/*
 * Converts display settings between their text form and integer codes. Each parse method accepts
 * either a name or its digit, compared case-insensitively, and each format method writes the code
 * back as a decimal string that the matching parse method accepts again, so a value survives a
 * round trip such as 2 to "2" to 2. Unrecognized, null or empty text yields each method's default
 * rather than an error.
 */
package com.lannefen.imageuploader.tools;

import com.lannefen.imageuploader.UploaderConfig;

/**
 * Various options which controls file manager visual representation
 */
public final class DisplayOptions {
	
	/**
	 * Codes run from 0 to 5; any other text, such as "Stretch" or "6", leaves the result at 0, the
	 * same as Off.
	 */
	public static final int parseFitMode(String mode) {
		int fitMode = 0;
		if ((mode != null) && (mode != "")) {
			if ((mode.compareToIgnoreCase("Off") == 0) || (mode.compareToIgnoreCase("0") == 0)) fitMode = 0; else 
			if ((mode.compareToIgnoreCase("Fit") == 0) || (mode.compareToIgnoreCase("1") == 0)) fitMode = 1; else 
			if ((mode.compareToIgnoreCase("Width") == 0) || (mode.compareToIgnoreCase("2") == 0)) fitMode = 2; else 
			if ((mode.compareToIgnoreCase("Height") == 0) || (mode.compareToIgnoreCase("3") == 0)) fitMode = 3; else 
			if ((mode.compareToIgnoreCase("Icon") == 0) || (mode.compareToIgnoreCase("4") == 0)) fitMode = 4; else 
			if ((mode.compareToIgnoreCase("ActualSize") == 0) || (mode.compareToIgnoreCase("5") == 0)) fitMode = 5;
		}
		return fitMode;
	}
	
	public static final String formatFitMode(int fitMode) {
		return Integer.toString(fitMode);
	}
	
	/**
	 * The Details entry (3) is reachable only while UploaderConfig.limitFormats is true; otherwise
	 * "Details" falls through and yields 0, Thumbnails.
	 */
	public static final int parseViewMode(String mode) {
		int viewMode = 0;
		if ((mode != null) && (mode != "")) {
			if ((mode.compareToIgnoreCase("Thumbnails") == 0) || (mode.compareToIgnoreCase("0") == 0)) viewMode = 0; else 
			if ((mode.compareToIgnoreCase("Icons") == 0) || (mode.compareToIgnoreCase("1") == 0)) viewMode = 1; else 
			if ((mode.compareToIgnoreCase("List") == 0) || (mode.compareToIgnoreCase("2") == 0)) viewMode = 2; else
			if (UploaderConfig.limitFormats &&
				((mode.compareToIgnoreCase("Details") == 0) || (mode.compareToIgnoreCase("3") == 0))) viewMode = 3;
		}
		return viewMode;
	}
	
	public static final String formatViewMode(int viewMode) {
		return Integer.toString(viewMode);
	}	
	
	public static final int parsePaneMode(String mode) {
		// Starts from the current PaneSettings value, so unrecognized text keeps the pane layout
		// unchanged instead of resetting it.
		int paneMode = PaneSettings.paneMode.getValue();
		if ((mode != null) && (mode != "")) {
			if ((mode.compareToIgnoreCase("OnePane") == 0) || (mode.compareToIgnoreCase("0") == 0)) paneMode = 0; else 
			if ((mode.compareToIgnoreCase("TwoPanes") == 0) || (mode.compareToIgnoreCase("1") == 0)) paneMode = 1; else 
			if ((mode.compareToIgnoreCase("ThreePanes") == 0) || (mode.compareToIgnoreCase("2") == 0)) paneMode = 2;
		}
		return paneMode;
	}
	
	public static final String formatPaneMode(int paneMode) {
		return Integer.toString(paneMode);
	}	
	
	public static final int parseResizeQuality(String mode) {
		// Defaults to 1 (medium), so unknown text picks medium rather than the lowest quality.
		int quality = 1;
		if ((mode != null) && (mode != "")) {
			if ((mode.compareToIgnoreCase("ResizeQualityLow") == 0) || (mode.compareToIgnoreCase("0") == 0)) quality = 0; else
			if ((mode.compareToIgnoreCase("ResizeQualityMedium") == 0) || (mode.compareToIgnoreCase("1") == 0)) quality = 1; else
			if ((mode.compareToIgnoreCase("ResizeQualityHigh") == 0) || (mode.compareToIgnoreCase("2") == 0)) quality = 2;
		}
		
		return quality;
	}
	
	public static final String formatResizeQuality(int quality) {
		return Integer.toString(quality);
	}
}
