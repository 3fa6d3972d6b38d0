/*
 * Base codec whose getEncodedFrames wraps the one buffer from getEncodedBytes in a one-element
 * array. Here getEncodedBytes returns null, so both methods return null until a subclass overrides
 * getEncodedBytes.
 */
package com.sun.jimi.core;

public abstract class AbstractImageCodec implements ImageCodec
{
    public byte[] getEncodedBytes()
    {
	return null;
    }

    public byte[][] getEncodedFrames()
    {
	byte[] encodedBytes = getEncodedBytes();

	if (encodedBytes != null)
	    return new byte[][]
	    {
		encodedBytes
	    };

	return null;
    }

    public abstract ImageDecoder getDecoder();

    public abstract String[] getFormatNames();

    public abstract String[] getFileExtensions();
}
