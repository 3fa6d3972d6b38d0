/*
 * Image source that can be bound to a producer buffer, flushed and given a priority.
 */
package com.sun.jimi.core;

public interface ProgressiveImageSource extends JimiImageSource
{
    public void setProducerBuffer(ImageProducerBuffer producer);

    public void flush();

    public void setPriority(int priority);
}
