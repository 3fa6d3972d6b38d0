/*
 * BackgroundWorker calls this after its task ends and passes itself, so the listener can read
 * getResult.
 */
package com.lannefen.imageuploader.interfaces;

import com.lannefen.imageuploader.threads.BackgroundWorker;

import java.util.EventListener;

public interface TaskEventListener
    extends EventListener
{
    void onTaskFinished(BackgroundWorker worker);
}
