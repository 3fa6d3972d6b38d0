// Stand-in for the image library's missing class: decodes a whole stream with the AWT toolkit.
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

public final class c
{
    /** Reads the stream to its end; null when it holds no bytes. The image loads asynchronously. */
    public static Image a(InputStream in) throws IOException
    {
	byte[] bytes = in.readAllBytes();
	return bytes.length == 0 ? null : Toolkit.getDefaultToolkit().createImage(bytes);
    }
}
