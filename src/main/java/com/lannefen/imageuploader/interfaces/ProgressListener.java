package com.lannefen.imageuploader.interfaces;

import java.util.EventListener;

/**
 * Receives progress values, range changes, steps and selection changes, plus a completion notice.
 */
public interface ProgressListener
    extends EventListener
{

    void onProgress(int progressValue, int caption);
    void onRangeChanged(int min, int max);
    void onStep(int value, int max);
    void onSelectionChanged(int value, int step, boolean isSelected);
    void onComplete();

}
