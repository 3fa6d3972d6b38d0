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
	public final void addItemListener(ItemEventListener context) {
       listeners.add(ItemEventListener.class, context);
    }

    /**
     * Item added notification message to listeners.
     */
    protected final void fireItemSelected(FileItemHolder holder, int index) {
        // Each registered listener gets onItemAdded, in the order the listeners were added.
        // Nothing happens when there are none.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ItemEventListener.class.isInstance(listeners[i]))
                ((ItemEventListener)listeners[i]).onItemAdded(holder, index);
    }

    /**
     * Item removed notification message to listeners.
     */
    protected final void fireItemRemoved(FileItemHolder holder, int index) {
        Object[] listeners = this.listeners.getListenerList();
        for(int i = 0; i < listeners.length; i++)
            if(listeners[i] != this && ItemEventListener.class.isInstance(listeners[i]))
                ((ItemEventListener)listeners[i]).onItemRemoved(holder, index);
    }

}
