package com.lannefen.imageuploader.interfaces;

import com.lannefen.imageuploader.FileItemHolder;

import java.util.EventListener;

/**
 * Told when a view highlights or unhighlights an item.
 */
public interface MarkerListener extends EventListener
{
    void setItemSelected(FileItemHolder holder, boolean selected);
}
