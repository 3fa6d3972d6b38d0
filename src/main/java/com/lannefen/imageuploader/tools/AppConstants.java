package com.lannefen.imageuploader.tools;

/**
 * Fixed values shared by the tools.
 */
public final class AppConstants {

	/** Longest wait, in milliseconds, for an image to load. */
	public static final int imageLoadTimeout = 30000;
}
