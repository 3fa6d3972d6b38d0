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
    protected QueueTask worker;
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

    public BackgroundWorker(QueueTask queuetask) {
        worker = null;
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
                int i = 2;
                i = worker.execute();
                result = i;
                state = 1;
                running = false;
                stopTimer();
                fireTaskFinished();
            }

        };
        // Runs on the event thread every delay ms (10) and only clears running.
        tickListener = new ActionListener() {

            public final void actionPerformed(ActionEvent actionevent) {
                if (running) {
                    running = false;
                }
            }

        };
        worker = queuetask;
    }

    public final synchronized void start() {
        // Ignored unless idle (state 1), so calls made while the task runs do nothing. Holding the
        // lock until the timer is assigned makes an early stopTimer wait for it and stop it.
        if (state != 1)
            return;
        state = 0;
        running = true;
        notifyListeners();
        workerThread.setPriority(3);
        workerThread.start();
        timer = new Timer(delay, tickListener);
        if (timer != null)
            timer.start();
    }

    public final void addTaskListener(TaskEventListener taskeventlistener) {
        // The class is resolved once and cached in listenerClass. It must be the same type that
        // fireTaskFinished filters on.
        listeners.add((listenerClass != null ? listenerClass : (listenerClass = loadClass("com.lannefen.imageuploader.interfaces.TaskEventListener"))), taskeventlistener);
    }

    // Walks the listeners without notifying any of them.
    protected final void notifyListeners() {
        Object temp[] = listeners.getListenerList();
        for (int i = 0; i < temp.length; i++)
            if (temp[i] != this
                && (listenerClass != null ? listenerClass : (listenerClass = loadClass("com.lannefen.imageuploader.interfaces.TaskEventListener"))).isInstance(temp[i]))
                ;
    }

    protected final void fireTaskFinished() {
        Object temp[] = listeners.getListenerList();
        for (int i = 0; i < temp.length; i++)
            if (temp[i] != this
                && (listenerClass != null ? listenerClass : (listenerClass = loadClass("com.lannefen.imageuploader.interfaces.TaskEventListener"))).isInstance(temp[i]))
                ((TaskEventListener) temp[i]).onTaskFinished(this);

    }

    Thread workerThread;
    ActionListener tickListener;
    static Class listenerClass;

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the original as
     * its cause.
     */
    static final Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
}
