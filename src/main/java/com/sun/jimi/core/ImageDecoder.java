/*
 * Decoder contract: decode a stream into a ProducerCache through a raster factory, with
 * cancellation, completion callbacks and a progress listener.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.util.ProgressListener;

import java.io.InputStream;

public interface ImageDecoder
{
    ProducerCache decode(RasterFactory rasterFactory, InputStream in);

    void cancel();

    void addCompletionListener(Runnable r);

    void setProgressListener(ProgressListener listener);
}
