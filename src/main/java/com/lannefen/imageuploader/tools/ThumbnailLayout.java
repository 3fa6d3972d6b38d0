/*
 * Default thumbnail column count: three when UploaderConfig.limitFormats is set, otherwise two.
 */
package com.lannefen.imageuploader.tools;

import com.lannefen.imageuploader.UploaderConfig;

/**
 * Default thumbnail layout interface
 */
public interface ThumbnailLayout {
	public static final int defaultColumns = UploaderConfig.limitFormats ? 3 : 2;	
}
