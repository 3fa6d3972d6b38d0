/*
 * Producer cache for AbstractImageDecoder. Once the decoder is done, each request gets a new
 * producer over an error source. Otherwise a pending producer, if one is set, is handed out once
 * and cleared, and any other request starts a new decode pass through startProducer.
 */
package com.sun.jimi.core.compat;

import com.sun.jimi.core.ImageProducerBuffer;
import com.sun.jimi.core.ProducerCache;
import com.sun.jimi.core.util.ErrorImageSource;

final class DecoderProducer extends ProducerCache
{
  protected AbstractImageDecoder decoder;
  protected ImageProducerBuffer pendingProducer;

  public DecoderProducer(AbstractImageDecoder decoder)
  {
    this.decoder = decoder;
  }

  public final ImageProducerBuffer createProducer()
  {
    if (decoder.done)
      return new ImageProducerBuffer(new ErrorImageSource());

    if (pendingProducer != null)
    {
      ImageProducerBuffer p = pendingProducer; 
      pendingProducer = null;
    
      return p;
    }

    return decoder.startProducer();
  }
}
