package com.lannefen.imageuploader.threads;

import com.lannefen.imageuploader.interfaces.TaskEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * Runs a QueueTask on its own thread and notifies TaskEventListener listeners when it ends. state is 1 when idle,
 * 0 after start and 2 while executing.
 */
public final class BackgroundWorker {
    protected QueueTask task;
    protected Timer timer;
    protected int delay;
    protected volatile int state;
    protected volatile boolean running;
    protected volatile int result;
    protected EventListenerList listeners;

    public final synchronized int getResult() {
        return result;
    }

    /**
     * Called from the worker thread at the end of run; setting timer to null makes later calls
     * no-ops.
     */
    protected final synchronized void stopTimer() {
        if (timer == null)
            return;
        timer.stop();
        timer = null;
    }

    public BackgroundWorker(QueueTask queueTask) {
        task = null;
        timer = null;
        delay = 10;
        state = 1;
        running = false;
        result = -1;
        listeners = new EventListenerList();
        // result is stored before stopTimer and fireTaskFinished, so listeners calling getResult
        // see the final value.
        workerThread = new Thread() {

            public final void run() {
                state = 2;
                running = true;
                result = task.execute();
                state = 1;
                running = false;
                stopTimer();
                fireTaskFinished();
            }

        };
        // Runs on the event thread every delay ms (10) and only clears running.
        tickListener = new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                if (running) {
                    running = false;
                }
            }

        };
        task = queueTask;
    }

    public final synchronized void start() {
        // Ignored unless idle (state 1), so calls made while the task runs do nothing. Holding the
        // lock until the timer is assigned makes an early stopTimer wait for it and stop it.
        if (state != 1)
            return;
        state = 0;
        running = true;
        walkListeners();
        workerThread.setPriority(3);
        workerThread.start();
        timer = new Timer(delay, tickListener);
        if (timer != null)
            timer.start();
    }

    public final void addTaskListener(TaskEventListener listener) {
        // The class must be the same type that fireTaskFinished filters on.
        listeners.add(TaskEventListener.class, listener);
    }

    // Walks the listeners without notifying any of them.
    protected final void walkListeners() {
        Object list[] = listeners.getListenerList();
        for (int i = 0; i < list.length; i++)
            if (list[i] != this
                && TaskEventListener.class.isInstance(list[i]))
                ;
    }

    protected final void fireTaskFinished() {
        Object list[] = listeners.getListenerList();
        for (int i = 0; i < list.length; i++)
            if (list[i] != this
                && TaskEventListener.class.isInstance(list[i]))
                ((TaskEventListener) list[i]).onTaskFinished(this);

    }

    Thread workerThread;
    ActionListener tickListener;
}
