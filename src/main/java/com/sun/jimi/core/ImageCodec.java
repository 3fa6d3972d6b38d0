/*
 * Format descriptor that also supplies encoded frames and a decoder.
 */
package com.sun.jimi.core;

public interface ImageCodec extends FormatInfo
{
    public byte[][] getEncodedFrames();

    ImageDecoder getDecoder();
}
