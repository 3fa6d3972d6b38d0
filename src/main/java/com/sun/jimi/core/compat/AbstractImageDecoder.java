/*
 * Decodes in two phases. decode runs decodeData synchronously and returns a DecoderProducer. Each
 * producer request then calls startProducer, which waits for any earlier pass, creates a fresh
 * deferred source and buffer, and starts a thread on run. run repeats decodeStep under lock and
 * installs an ErrorImageSource on failure, on cancellation or when no real source was attached, so
 * readers never wait forever. finish then clears busy and fires the completion listeners.
 */
package com.sun.jimi.core.compat;

import com.sun.jimi.core.BasicRasterFactory;
import com.sun.jimi.core.DeferredImageSource;
import com.sun.jimi.core.ImageDecoder;
import com.sun.jimi.core.ImageException;
import com.sun.jimi.core.ImageProducerBuffer;
import com.sun.jimi.core.ProducerCache;
import com.sun.jimi.core.ProgressiveImageSource;
import com.sun.jimi.core.RasterFactory;
import com.sun.jimi.core.util.CallbackRunner;
import com.sun.jimi.core.util.ErrorImageSource;
import com.sun.jimi.core.util.ProgressNotifier;
import com.sun.jimi.core.util.RasterFactoryWrapper;

import java.awt.image.ColorModel;
import java.io.InputStream;
import java.util.Vector;

public abstract class AbstractImageDecoder extends ProgressNotifier 
  implements ImageDecoder, Runnable
{
  protected Object lock;

  protected PixelWriter pixelWriter; 

  protected RasterFactory factory; 
  protected ImageProducerBuffer producer;
  protected DeferredImageSource source; 

  protected boolean done; 
  /**
   * Set by startProducer and cleared by finish. waitForIdle blocks while it is true, so decode
   * passes on one decoder never overlap.
   */
  protected volatile boolean busy; 

  protected Vector completionListeners; 

  protected boolean cancelled; 

  public AbstractImageDecoder()
  {
    lock = new Object();
    completionListeners = new Vector();
  }

  public final void addCompletionListener(Runnable r)
  {
    completionListeners.addElement(r);
  }

  protected abstract void decodeData(InputStream in, PixelWriter p)
    throws ImageException;

  /**
   * Only startProducer sets source, so a failure here installs an error source only if a producer
   * was already started. The returned cache wraps this decoder whether or not decoding failed.
   */
  public final ProducerCache decode(RasterFactory f, InputStream in)
  {
    pixelWriter = new PixelWriter(f, this);
    pixelWriter.setDecoder(this); 
    
    factory = f; 

    try
    {
      decodeData(in, pixelWriter);
    }
    catch (ImageException e)
    {
      done = true; 

      if (source != null) 
	source.setSource(new ErrorImageSource());
    }

    return new DecoderProducer(this);
  }

  /**
   * Unwraps any chain of RasterFactoryWrapper layers and keeps the innermost factory in the
   * factory field. A new BasicRasterFactory replaces that factory when its class is named
   * OneshotJimiImageFactory. The returned writer has no decoder set.
   */
  protected final PixelWriter createPixelWriter()
  {
    PixelWriter w;

    while (factory instanceof RasterFactoryWrapper)
      factory = ((RasterFactoryWrapper)factory).getWrapped();
	    
    /* One-shot factories are replaced by the basic raster factory. */
    if ((factory.getClass().getName()).equals("com.sun.jimi.core.OneshotJimiImageFactory"))
    {
	w = new PixelWriter(new BasicRasterFactory());
    }
    else
      w = new PixelWriter(factory);

    return w;
  }

  protected final PixelWriter createSizedPixelWriter(int width, int height,
                                                     ColorModel cm)
  {
    PixelWriter w;

    while (factory instanceof RasterFactoryWrapper)
      factory = ((RasterFactoryWrapper)factory).getWrapped();
    
      if ((factory.getClass().getName()).equals("com.sun.jimi.core.OneshotJimiImageFactory"))
      {
	  w = new PixelWriter(new BasicRasterFactory());
      }
    else
      w = new PixelWriter(factory);

    w.setSize(width, height);
    w.setColorModel(cm);

    return w;
  }

  protected abstract int getFlags();

  /**
   * Needs startProducer to have created source and producer. The buffer is told the source is
   * ready only after the source has the buffer.
   */
  protected final void attachSource(ProgressiveImageSource s)
  {
    source.setSource(s);
    s.setProducerBuffer(producer);
    producer.sourceReady();
  }

  protected abstract boolean decodeStep()
    throws ImageException;

  public final void run()
  {
    // A cancelled decoder still installs an error source and calls finish, so waiting readers and
    // completion listeners are released.
    if (cancelled)
    {
      done = true; 

      source.setSource(new ErrorImageSource());
      finish();
      return;
    }

    synchronized (lock)
    {
      if (done) 
      {
	source.setSource(new ErrorImageSource());
	finish();
	return;
      }

      // Repeats passes until done. With flag 4 set, only one pass runs.
      do
      {
        try
        {
          while (decodeStep()) 
	      ;
        }
        catch (Exception e)
        {
          done = true; 

           source.setSource(new ErrorImageSource());
        }

        // Flag 1 ends decoding after this pass. If a pass attached no real source, it gets an
        // error source, because readers of the deferred source would otherwise wait forever.
        if (((getFlags() & 1) != 0) || !source.hasSource()) 
        {
          done = true; 

	  source.setSource(new ErrorImageSource());
        }
      }
      while (!done && ((getFlags() & 4) == 0)); 

      finish();
    }
  }

  protected final ImageProducerBuffer startProducer()
  {
    if (producer != null)
      producer.release();

    synchronized (this)
    {
      waitForIdle();
      busy = true;
    }

    source = new DeferredImageSource();
    producer = new ImageProducerBuffer(source);

    new Thread(this).start();

    return producer;
  }

  protected final synchronized void finish()
  {
    busy = false; 

    notifyAll();

    // Completion listeners fire only on cancellation or when flag 8 is clear.
    if (cancelled || ((getFlags() & 8) == 0))
      CallbackRunner.runAll(completionListeners);
  }

  public final void cancel()
  {
    cancelled = true;
  }

  protected final synchronized void waitForIdle()
  {
    while (busy)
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

  public boolean isMultiFrame()
  {
    return false;
  }
}
