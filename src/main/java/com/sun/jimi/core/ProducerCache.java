/*
 * Each getProducer call creates a fresh producer through createProducer, after releasing the one
 * handed out before. Only the newest producer stays live.
 */
package com.sun.jimi.core;

public abstract class ProducerCache
{
    protected ImageProducerBuffer cachedProducer;

    protected abstract ImageProducerBuffer createProducer();

    public final ImageProducerBuffer getProducer()
    {
	if (cachedProducer != null)
	    cachedProducer.release();

	cachedProducer = createProducer();

	return cachedProducer;
    }
}
