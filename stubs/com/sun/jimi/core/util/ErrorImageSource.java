// Stand-in for the image library's missing class: a source whose producer reports an image error to every consumer.
package com.sun.jimi.core.util;

import com.sun.jimi.core.JimiImageSource;
import com.sun.jimi.core.options.ImageOptions;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

public final class ErrorImageSource implements JimiImageSource, ImageProducer
{
    protected final Vector consumers = new Vector();

    public ImageProducer getImageProducer() { return this; }
    public void setOptions(ImageOptions options) { }

    /** Fails every registered consumer. */
    public void startProduction() { for (Object ic : consumers.toArray()) startProduction((ImageConsumer)ic); }

    /** Fails this consumer: it is dropped and told the image could not be made. */
    public void startProduction(ImageConsumer ic) { removeConsumer(ic); ic.imageComplete(ImageConsumer.IMAGEERROR); }

    public void addConsumer(ImageConsumer ic) { if (!consumers.contains(ic)) consumers.addElement(ic); }
    public boolean isConsumer(ImageConsumer ic) { return consumers.contains(ic); }
    public void removeConsumer(ImageConsumer ic) { consumers.removeElement(ic); }
    public void requestTopDownLeftRightResend(ImageConsumer ic) { }
}
