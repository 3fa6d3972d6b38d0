package com.lannefen.imageuploader.interfaces;

import com.lannefen.imageuploader.FileItemHolder;

import java.util.EventListener;

/**
 * The change and load request callbacks each receive the item and an int code.
 */
public interface ItemEventListener
    extends EventListener
{
    void onItemChanged(FileItemHolder item, int code);
    void onLoadRequested(FileItemHolder item, int code);
}
