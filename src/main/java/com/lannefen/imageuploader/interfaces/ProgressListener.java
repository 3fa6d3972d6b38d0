package com.lannefen.imageuploader.interfaces;

import java.util.EventListener;

/**
 * Told of rows that changed, were added or were removed and of selection changes, each over an
 * inclusive range, plus a completion notice.
 */
public interface ProgressListener
    extends EventListener
{

    void onRowsChanged(int first, int last);
    void onRowsAdded(int first, int last);
    void onRowsRemoved(int first, int last);
    void onSelectionChanged(int first, int last, boolean selected);
    void onComplete();

}
