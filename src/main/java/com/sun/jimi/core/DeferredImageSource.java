/*
 * Image source that can be handed out before its real source exists. Callers get a proxy producer
 * at once. Later, setSource stores the real source, points the proxy at that source's producer and
 * wakes every thread blocked in waitForSource. getSource, setOptions and startProduction wait on
 * this object's monitor until a source is set, and they retry the wait after an interrupt.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.util.ProducerProxy;

import java.awt.image.ImageProducer;

public final class DeferredImageSource implements JimiImageSource
{
    /**
     * Volatile so that hasSource can read it without taking the lock.
     */
    protected volatile JimiImageSource source;
    protected ProducerProxy producer;

    public DeferredImageSource()
    {
	producer = new ProducerProxy();
    }

    public final ImageProducer getImageProducer()
    {
	return producer;
    }

    public final JimiImageSource getSource()
	throws ImageException
    {
	waitForSource();

	if (source == null)
	    throw new ImageException();

	return source;
    }
   
    public final boolean hasSource()
    {
	return source != null;
    }

    public final synchronized void setSource(JimiImageSource source)
    {
	this.source = source;
	producer.setProducer(source.getImageProducer());
	notifyAll();
    }

    public final void setOptions(com.sun.jimi.core.options.ImageOptions options)
    {
	waitForSource();
	source.setOptions(options);
    }

    public final void startProduction()
    {
	waitForSource();
	source.startProduction();
    }

    protected final synchronized void waitForSource()
    {
	while (source == null)
	{
	    try
	    {
		wait();
	    }
	    catch (InterruptedException e)
	    {
	    }
	}
    }
}
