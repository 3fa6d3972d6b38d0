/*
 * Describes an image format by its names and file extensions.
 */
package com.sun.jimi.core;

public interface FormatInfo
{
    String[] getFormatNames();

    String[] getFileExtensions();
}
