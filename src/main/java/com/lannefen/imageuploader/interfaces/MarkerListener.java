package com.lannefen.imageuploader.interfaces;

import java.util.EventListener;

/**
 * Declares no methods beyond those of the EventListener type it extends.
 */
public interface MarkerListener extends EventListener
{
}
