package com.lannefen.imageuploader;

import com.lannefen.imageuploader.interfaces.ItemEventListener;

import javax.swing.event.EventListenerList;

/** Keeps a list of item listeners and forwards item events to them. */
public class ItemEventSource{

    /** List of event listeners.*/
    protected EventListenerList listeners = new EventListenerList();

	/**
     * Add listener to event listeners list.
     */
	public final void addItemListener(ItemEventListener listener) {
       listeners.add(ItemEventListener.class, listener);
    }

    /**
     * Item changed notification message to listeners.
     */
    protected final void fireItemChanged(FileItemHolder holder, int code) {
        // Each registered listener gets onItemChanged, in the order the listeners were added.
        // Nothing happens when there are none.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ItemEventListener.class.isInstance(listeners[i]))
                ((ItemEventListener)listeners[i]).onItemChanged(holder, code);
    }

    /**
     * Load request notification message to listeners.
     */
    protected final void fireLoadRequested(FileItemHolder holder, int code) {
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ItemEventListener.class.isInstance(listeners[i]))
                ((ItemEventListener)listeners[i]).onLoadRequested(holder, code);
    }

}
