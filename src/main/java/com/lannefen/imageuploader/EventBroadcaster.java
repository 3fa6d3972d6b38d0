package com.lannefen.imageuploader;

import com.lannefen.imageuploader.interfaces.ProgressListener;

import javax.swing.event.EventListenerList;

/** Keeps a list of ProgressListener listeners and forwards events to them. */
public class EventBroadcaster{
    /** List of event listeners.*/
    protected EventListenerList listeners = new EventListenerList();

	/**
     * Add listener to event listeners list.
     */
	public final void addThumbnailListener(ProgressListener context) {
       listeners.add(ProgressListener.class, context);
    }

    /** Remove all ProgressListener listeners. */
    public final void clearListeners(){
        // The array is a snapshot of alternating class and listener slots. Removing entries
        // replaces the list's own array, not this copy, so the loop can remove as it goes.
        Object[] cc = listeners.getListenerList();
        int i = cc.length;
        while(--i >= 0){
            if(cc[i] == this)
                continue;
            // Class slots never pass this test, so only listener slots are removed.
            if(ProgressListener.class.isInstance(cc[i]))
                listeners.remove(ProgressListener.class, (ProgressListener)cc[i]);
        }
    }



	/**
     * Send progress notification to listeners.
     */
    protected final void fireResized(int value, int steps) {
        // Listeners are notified in the order they were added. The loop runs forward over the
        // alternating class and listener slots, and the instance test skips the class slots.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onProgress(value, steps);
    }

	/**
     * Send range changed notification to listeners.
     */
    protected final void fireMoved(int value, int steps) {
        // Same forward order as the progress notification; nothing happens when the list is empty.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onRangeChanged(value, steps);
    }

    /**
     * Send selection changed notification to listeners.
     */
    protected final void fireChanged(int start, int length, boolean reset) {
        // The reset flag is passed through unchanged to every listener.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onSelectionChanged(start, length, reset);
    }

	/**
     * Send completion notification to listeners.
     */
    protected final void fireRefresh() {
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onComplete();
    }

    /**
     * Send step notification to listeners.
     */
    protected final void fireSelected(int start, int length) {
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onStep(start,length);
    }

}
