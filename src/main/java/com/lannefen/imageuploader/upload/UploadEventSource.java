package com.lannefen.imageuploader.upload;

import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.UploadResult;
import com.lannefen.imageuploader.interfaces.UploadEventListener;

import javax.swing.event.EventListenerList;

/**
 * Keeps the upload listeners and the progress window (position, end and count) of a run, and
 * forwards upload events to the listeners in the order they were added.
 */
public abstract class UploadEventSource {

    /** List of event listeners.*/
    protected EventListenerList listeners = new EventListenerList();

    /** Set by abort; the run checks it between steps. */
    protected volatile boolean aborted = false;

    protected int position = 0;
    protected int endPosition = 0;
    protected int count = 0;

    public final void addUploadListener(UploadEventListener listener) {
        listeners.add(UploadEventListener.class, listener);
    }

    /** Asks the running upload to stop. */
    public void abort() {
        aborted = true;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getEndPosition() {
        return endPosition;
    }

    public final void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /** Reports a progress position within the upload. */
    public abstract void reportPosition(int position);

    protected final void notifyProgress(int position, int count, int value, int total, int stage, Object source) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != this && UploadEventListener.class.isInstance(listeners[i]))
                ((UploadEventListener) listeners[i]).onUploadProgress(position, count, value, total, stage, source);
    }

    /**
     * True as soon as one listener asks to stop.
     */
    protected final boolean queryCancel() {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != this && UploadEventListener.class.isInstance(listeners[i])
                    && ((UploadEventListener) listeners[i]).isAborted())
                return true;
        return false;
    }

    public void notifyItemMessage(int statusCode, String statusText, String responseText, int stage, int errorCode) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != this && UploadEventListener.class.isInstance(listeners[i]))
                ((UploadEventListener) listeners[i]).onFileError(statusCode, statusText, responseText, stage, errorCode);
    }

    public void notifyMessage(int statusCode, String statusText, String responseText) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != this && UploadEventListener.class.isInstance(listeners[i]))
                ((UploadEventListener) listeners[i]).onFileStatus(statusCode, statusText, responseText);
    }

    /** Fired at the start of a run. */
    protected final void notifyStarted() {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != this && UploadEventListener.class.isInstance(listeners[i]))
                ((UploadEventListener) listeners[i]).onStarted();
    }

    protected final void notifyFilesAdded(FileItemHolder[] items) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != this && UploadEventListener.class.isInstance(listeners[i]))
                ((UploadEventListener) listeners[i]).onFilesAdded(items);
    }

    /** Lets each listener see the package, and change its path, before it is sent. */
    protected final void fireBeforePackageUpload(UploadResult packageInfo) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != this && UploadEventListener.class.isInstance(listeners[i]))
                ((UploadEventListener) listeners[i]).confirmUpload(packageInfo);
    }

    /** Tells each listener the host the package goes to. */
    protected final void askAllowed(String host) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != this && UploadEventListener.class.isInstance(listeners[i]))
                ((UploadEventListener) listeners[i]).canAddFile(host);
    }
}
