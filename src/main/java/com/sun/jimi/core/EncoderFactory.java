/*
 * Marker interface for encoder factories; it adds nothing to FormatInfo.
 */
package com.sun.jimi.core;

public interface EncoderFactory extends FormatInfo
{
}
