/*
 * Supplies an image producer, accepts image options and can be told to start production.
 */
package com.sun.jimi.core;

import java.awt.image.ImageProducer;

public interface JimiImageSource
{
    public ImageProducer getImageProducer();

    public void setOptions(com.sun.jimi.core.options.ImageOptions options);

    public void startProduction();
}
