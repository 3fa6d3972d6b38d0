package com.lannefen.imageuploader;

import com.lannefen.imageuploader.interfaces.UploadStateListener;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/** Panel that forwards upload state events to its listeners. */
public class UploadPanel extends JPanel{
    /** List of event listeners.*/
    protected EventListenerList listeners = new EventListenerList();


	/**
     * Add listener to event listeners list.
     */
	public final void addPanelListener(UploadStateListener context) {
       listeners.add(UploadStateListener.class, context);
    }

    public final void removePanelListener(UploadStateListener context) {
        listeners.remove(UploadStateListener.class, context);
    }

	/**
     * Fire upload progress event to all listeners.
     */
    protected final void fireProgress(String path, int time, int speed, int progress, String eta) {
        // Listeners are called in the order they were added, each with the same path, timing and
        // eta values.
        Object[] cc = listeners.getListenerList();
        for(int i = 0; i < cc.length; i++){
            if(cc[i] != this && UploadStateListener.class.isInstance(cc[i]))
                ((UploadStateListener)cc[i]).onUploadUpdate(path, time, speed, progress, eta);
        }
    }

	/**
     * Fire start event to all listeners.
     */
    protected final void fireOpen() {
       Object[] cc = listeners.getListenerList();
        for(int i = 0; i < cc.length; i++)
            if(cc[i] != this && UploadStateListener.class.isInstance(cc[i]))
                ((UploadStateListener)cc[i]).onStart();
    }

    /**
     * Returns false as soon as one listener is not paused.
     */
    protected final boolean canClose() {
        // With no listeners, this returns true. Otherwise it returns true only when every listener
        // reports that it is paused, and it stops at the first one that is not.
        Object[] cc = listeners.getListenerList();
        for(int i = 0; i < cc.length; i++){
            if(cc[i] != this && UploadStateListener.class.isInstance(cc[i]) && !((UploadStateListener)cc[i]).isPaused())
                return false;
        }
        return true;
    }


	/**
     * Fire state changed event to all listeners.
     */
    protected final void fireIndexChanged(int itemIndex) {
        // The item index is passed as it is to each listener, in the order they were added.
        Object[] cc = listeners.getListenerList();
        for(int i = 0; i < cc.length; i++)
            if(cc[i] != this && UploadStateListener.class.isInstance(cc[i]))
                ((UploadStateListener)cc[i]).onStateChanged(itemIndex);
    }

    protected final boolean fireStop() {
        Object[] cc = listeners.getListenerList();
        for(int i = 0; i < cc.length; i++)
            if(cc[i] != this && UploadStateListener.class.isInstance(cc[i]))
                ((UploadStateListener)cc[i]).isStopped();
        return true;
    }


	/**
     * Fire finish event to all listeners.
     */
    protected final void fireClose() {
        Object[] cc = listeners.getListenerList();
        for(int i = 0; i < cc.length; i++)
            if(cc[i] != this && UploadStateListener.class.isInstance(cc[i]))
                ((UploadStateListener)cc[i]).onFinish();
    }

}
