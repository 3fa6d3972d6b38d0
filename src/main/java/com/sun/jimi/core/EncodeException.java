/*
 * ImageException subtype for encoding failures, with or without a message.
 */
package com.sun.jimi.core;

public final class EncodeException extends ImageException
{
    public EncodeException()
    {
    }

    public EncodeException(String s)
    {
	super(s);
    }
}
