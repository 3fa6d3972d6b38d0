/*
 * Callbacks for an upload run: progress by stage and item, start, added files, and status or error
 * text for each file. Three of the methods are queries the caller relies on: whether the run is
 * aborted, whether a file may be added, and whether to go ahead with an UploadResult.
 */
package com.lannefen.imageuploader.interfaces;

import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.UploadResult;

import java.util.EventListener;

public interface UploadEventListener
    extends EventListener
{
    void             onUploadProgress(int progressStage, int totalStagesCount, int itemIndex, int totalItemCount, int progressValue, Object status);
    boolean          isAborted();
    void             onFileStatus(int fileIndex, String fileName, String message);
    void             onFileError(int fileIndex, String fileName, String errorText, int errorLevel, int progressStage);
    boolean          canAddFile(String fileName);
    void             onStarted();
    void             onFilesAdded(FileItemHolder elements[]);
    boolean          confirmUpload(UploadResult result);
}
