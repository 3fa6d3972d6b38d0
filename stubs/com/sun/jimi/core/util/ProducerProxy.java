// Stand-in for the image library's missing class: an ImageProducer handed out before the real one exists.
package com.sun.jimi.core.util;

import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

public final class ProducerProxy implements ImageProducer
{
    protected ImageProducer producer;
    protected final Vector consumers = new Vector();
    /** Consumers that asked for production before the real producer was set. */
    protected final Vector waiting = new Vector();

    /** Points the proxy at the real producer and passes on the consumers and requests held so far. */
    public void setProducer(ImageProducer p)
    {
	Object[] all, start;
	synchronized (this) { producer = p; all = consumers.toArray(); start = waiting.toArray(); waiting.removeAllElements(); }
	for (Object ic : all) p.addConsumer((ImageConsumer)ic);
	for (Object ic : start) p.startProduction((ImageConsumer)ic);
    }

    /** Records the consumer (and, with no producer yet, a start request); returns the producer to call, if any. Calls go out unlocked so a producer calling back cannot deadlock. */
    protected synchronized ImageProducer register(ImageConsumer ic, boolean start)
    {
	if (!consumers.contains(ic)) consumers.addElement(ic);
	if (start && producer == null && !waiting.contains(ic)) waiting.addElement(ic);
	return producer;
    }

    public void addConsumer(ImageConsumer ic) { ImageProducer p = register(ic, false); if (p != null) p.addConsumer(ic); }
    public void startProduction(ImageConsumer ic) { ImageProducer p = register(ic, true); if (p != null) p.startProduction(ic); }
    public synchronized boolean isConsumer(ImageConsumer ic) { return consumers.contains(ic); }

    public void removeConsumer(ImageConsumer ic)
    {
	ImageProducer p;
	synchronized (this) { consumers.removeElement(ic); waiting.removeElement(ic); p = producer; }
	if (p != null) p.removeConsumer(ic);
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic)
    {
	ImageProducer p;
	synchronized (this) { p = producer; }
	if (p != null) p.requestTopDownLeftRightResend(ic);
    }
}
