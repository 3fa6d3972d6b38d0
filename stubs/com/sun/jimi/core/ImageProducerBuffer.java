// Stand-in for the image library's missing class: holds a decoder's source and starts it once it is ready.
package com.sun.jimi.core;

public final class ImageProducerBuffer
{
    protected JimiImageSource source;

    public ImageProducerBuffer(JimiImageSource source) { this.source = source; }

    /** Starts production of the held source, unless the buffer was released first. */
    public final void sourceReady()
    {
	JimiImageSource held;
	synchronized (this) { held = source; }
	if (held != null)
	    held.startProduction();
    }

    /** Drops the source; a later sourceReady does nothing. */
    public final synchronized void release() { source = null; }
}
