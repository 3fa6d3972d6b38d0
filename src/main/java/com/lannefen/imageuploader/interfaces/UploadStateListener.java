/*
 * Receives progress and state for each file between start and finish, and is polled through
 * isPaused and isStopped.
 */
package com.lannefen.imageuploader.interfaces;

import java.util.EventListener;

public interface UploadStateListener
	extends EventListener
{
	void onUploadUpdate(String fileName, int currValue, int totalValue, int op, String fileStateMess);
	
	void onStart();
	void onStateChanged(int newState);
	void onFinish();
	boolean isPaused();
	boolean isStopped();
}
