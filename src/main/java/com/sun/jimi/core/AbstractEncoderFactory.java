/*
 * Abstract base for encoder factories; subclasses supply the format names and file extensions.
 */
package com.sun.jimi.core;

public abstract class AbstractEncoderFactory implements EncoderFactory
{
    public abstract String[] getFormatNames();

    public abstract String[] getFileExtensions();
}
