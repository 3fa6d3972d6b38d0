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
	public final void addProgressListener(ProgressListener listener) {
       listeners.add(ProgressListener.class, listener);
    }

    /** Remove all ProgressListener listeners. */
    public final void clearListeners(){
        // The array is a snapshot of alternating class and listener slots. Removing entries
        // replaces the list's own array, not this copy, so the loop can remove as it goes.
        Object[] entries = listeners.getListenerList();
        int i = entries.length;
        while(--i >= 0){
            if(entries[i] == this)
                continue;
            // Class slots never pass this test, so only listener slots are removed.
            if(ProgressListener.class.isInstance(entries[i]))
                listeners.remove(ProgressListener.class, (ProgressListener)entries[i]);
        }
    }



	/**
     * Send rows changed notification to listeners.
     */
    protected final void fireRowsChanged(int first, int last) {
        // Listeners are notified in the order they were added. The loop runs forward over the
        // alternating class and listener slots, and the instance test skips the class slots.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onRowsChanged(first, last);
    }

	/**
     * Send rows added notification to listeners.
     */
    protected final void fireRowsAdded(int first, int last) {
        // Same forward order as fireRowsChanged; nothing happens when the list is empty.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onRowsAdded(first, last);
    }

    /**
     * Send selection changed notification to listeners.
     */
    protected final void fireSelectionChanged(int first, int last, boolean selected) {
        // The selected flag is passed through unchanged to every listener.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onSelectionChanged(first, last, selected);
    }

	/**
     * Send completion notification to listeners.
     */
    protected final void fireComplete() {
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onComplete();
    }

    /**
     * Send rows removed notification to listeners.
     */
    protected final void fireRowsRemoved(int first, int last) {
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ProgressListener.class.isInstance(listeners[i]))
                ((ProgressListener)listeners[i]).onRowsRemoved(first,last);
    }

}
