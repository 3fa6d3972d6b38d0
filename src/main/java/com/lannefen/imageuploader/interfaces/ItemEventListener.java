package com.lannefen.imageuploader.interfaces;

import com.lannefen.imageuploader.FileItemHolder;

import java.util.EventListener;

/**
 * The add and remove callbacks each receive the item and an int, times.
 */
public interface ItemEventListener
    extends EventListener
{
    void onItemAdded(FileItemHolder item, int times);
    void onItemRemoved(FileItemHolder item, int times);
}
