package com.sun.jimi.core.compat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jimi.core.BasicRasterFactory;
import com.sun.jimi.core.ProducerCache;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Each worker a producer starts ends by clearing busy and running the completion listeners. */
public class AbstractImageDecoderTest {

    /** Decodes nothing: its one step waits for the gate, and the pass ends without a source. */
    static class GateDecoder extends AbstractImageDecoder {
        final CountDownLatch gate = new CountDownLatch(1);
        protected void decodeData(InputStream in, PixelWriter p) { }
        protected int getFlags() { return 0; }
        protected boolean decodeStep() {
            try { gate.await(); } catch (InterruptedException e) { }
            return false;
        }
    }

    static boolean idleSoon(AbstractImageDecoder d) throws InterruptedException {
        Thread t = new Thread(d::waitForIdle);
        t.setDaemon(true);
        t.start();
        t.join(5000);
        return !t.isAlive();
    }

    @Test
    public void cancelBeforeTheWorkerRunsFinishes() throws Exception {
        GateDecoder d = new GateDecoder();
        CountDownLatch finished = new CountDownLatch(1);
        d.addCompletionListener(finished::countDown);
        ProducerCache cache = d.decode(new BasicRasterFactory(), InputStream.nullInputStream());
        d.cancel();
        cache.getProducer();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertTrue(idleSoon(d));
    }

    @Test
    public void producerAskedWhileTheDecoderEndsFinishes() throws Exception {
        GateDecoder d = new GateDecoder();
        ProducerCache cache = d.decode(new BasicRasterFactory(), InputStream.nullInputStream());
        cache.getProducer();
        // A second producer waits for the first worker, whose pass then marks the decoder done.
        Thread second = new Thread(cache::getProducer);
        second.start();
        while (second.getState() != Thread.State.WAITING)
            Thread.sleep(10);
        d.gate.countDown();
        second.join(5000);
        assertTrue(idleSoon(d));
        assertTrue(d.source.hasSource());
    }
}
