/*
 * ImageException subtype for decoding failures, with or without a message.
 */
package com.sun.jimi.core;

public final class DecodeException extends ImageException
{
    public DecodeException()
    {
    }

    public DecodeException(String s)
    {
	super(s);
    }
}
