/*
 * Holds the state of one file in the uploader's list. This includes its path, size, display name,
 * its check, tick, focus and mark flags, its rotation, and a cache of list views. Type name and
 * icon, modification date and preview image are loaded lazily through three QueueTask objects,
 * each with its own parameter array. When a BackgroundWorker finishes, the matching listener reads
 * results from that array, sets the task state to 0 on success or 2 on failure, and fires an item
 * change. The request methods fire a load request while a state is still -1 and return whatever is
 * cached. buildThumbnails writes up to three JPEG thumbnails into a ThumbnailRequest while
 * stepping a progress meter.
 */
package com.lannefen.imageuploader;

import com.lannefen.imageuploader.interfaces.TaskEventListener;
import com.lannefen.imageuploader.threads.BackgroundWorker;
import com.lannefen.imageuploader.threads.QueueTask;
import com.lannefen.imageuploader.tools.ImageMetadataReader;
import com.lannefen.imageuploader.tools.PaneSettings;
import com.lannefen.imageuploader.tools.SystemInfo;
import com.lannefen.imageuploader.tools.ThumbnailUtils;
import com.lannefen.imageuploader.tools.Utils;
import com.lannefen.imageuploader.upload.UploadEventSource;
import com.lannefen.imageuploader.windows.thumblist.ThumbRowItem;
import com.lannefen.imageuploader.windows.thumblist.FooterCell;
import com.lannefen.imageuploader.windows.thumblist.HeaderCell;
import com.lannefen.imageuploader.windows.thumblist.ThumbListItem;
import com.lannefen.imageuploader.windows.thumblist.ThumbnailCell;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

public final class FileItemHolder extends ItemEventSource {

    /**
     * Creates a fresh holder with a new session id; size and path are read only when file is
     * non-null. Kind 1 marks a traversable entry, such as a directory, and kind 0 everything else;
     * selection, thumbnails and previews accept only kind 0.
     */
    public FileItemHolder(File file, TreePath path, ComponentContext context) {
        sessionId = Utils.generateGuid();
        this.file = file;
        if (file != null) {
            fileSize = file.length();
            filePath = file.getPath();
        }

        this.path = path;

        if (SystemInfo.fileSystemView.isTraversable(file))
            fileKind = 1;
        else
            fileKind = 0;

        // Settings must be set before createTasks, which reads settings.previewThumbnailSize and the preview
        // height for the image task.
        setSettings(context);
        createTasks();
    }

    /**
     * Copies the descriptive fields and shares the settings object and session id, but builds its
     * own tasks. Checked, ticked, focused and marked flags, the image and all load states keep
     * their defaults, so the copy reloads its name, date and image on request.
     */
    public FileItemHolder(FileItemHolder item) {
        path = item.path;
        parentPath = item.parentPath;
        displayName = item.displayName;
        description = item.description;
        icon = item.icon;

        // The source item must have a non-null file, or getAbsolutePath throws a
        // NullPointerException here.
        file = new File(item.file.getAbsolutePath());
        fileSize = item.getFileSize();

        rotation = item.rotation;
        fileKind = item.fileKind;

        // Settings must be assigned before createTasks, because the image task reads from them.
        settings = item.getSettings();
        sessionId = item.sessionId;
        filePath = item.filePath;

        createTasks();
    }

    public final ComponentContext getSettings() {
        return settings;
    }

    public final void setSettings(ComponentContext settings) {
        this.settings = settings;
    }

    public final void flushImage() {
        if (image != null) {
            image.flush();
        }
    }

    /**
     * If exists() throws, the file is treated as present.
     */
    public final boolean fileExists() {
        if (file == null) {
            return false;
        }
        try {
            return file.exists();
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Views are keyed by height as a Long. For example, type 0 at height 80 asked twice returns
     * the same ThumbnailCell, while a later type 3 call clears the cache and builds a HeaderCell.
     * A type outside 0 to 3 leaves view null, and that null is stored, so the next request builds
     * again.
     */
    public final ThumbListItem getThumbnailView(int type, int height) {
        ThumbListItem view = null;

        // views are cached per height only while the requested type stays the same
        if (type != cachedType)
            viewCache = new HashMap();

        if (type == cachedType && viewCache.get(new Long(height)) != null)
            view = (ThumbListItem) viewCache.get(new Long(height));
        else {
            switch (type) {
                case 0: {
                    view = new ThumbnailCell(this, settings);
                    break;
                }
                case 3: {
                    view = new HeaderCell(this, settings, height);
                    break;
                }
                case 2: {
                    view = new ThumbRowItem(this, settings);
                    break;
                }
                case 1: {
                    view = new FooterCell(this, settings);
                    break;
                }
            }
        }
        // The view is stored again even on a cache hit; this is harmless because it is the same
        // object under the same key.
        cachedType = type;
        viewCache.put(new Long(height), view);
        return view;
    }

    /**
     * Only missing tasks are created, so calling this again keeps the existing arrays. The
     * listeners read results from these same arrays. Settings must be non-null, and rotation and
     * the settings values are captured once, when the image task is created.
     */
    protected final void createTasks() {
        // slot 0 holds the task kind, slot 1 the file; the remaining slots carry parameters and results
        if (nameTask == null) {
            nameTask = new QueueTask();
            nameArgs = new Object[4];
            nameArgs[0] = new Long(1);
            nameArgs[1] = file;
            nameTask.setParams(nameArgs);
        }
        if (dateTask == null) {
            dateTask = new QueueTask();
            dateArgs = new Object[4];
            dateArgs[0] = new Long(2);
            dateArgs[1] = file;
            dateTask.setParams(dateArgs);
        }
        if (imageTask == null) {
            imageTask = new QueueTask();
            imageArgs = new Object[8];
            imageArgs[0] = new Long(4);
            imageArgs[1] = file;
            imageArgs[2] = new Long(settings.previewThumbnailSize);
            imageArgs[3] = settings.panelBackground;
            imageArgs[4] = new Long(rotation);
            imageArgs[5] = new Long(settings.getPreviewResizeQuality());
            imageTask.setParams(imageArgs);
        }
    }

    /**
     * The states are -1 while not loaded, 0 after success and 2 after failure, as set by the
     * listeners. Only kinds 1, 2 and 4 are tracked; any other kind reports -1.
     */
    public final int getTaskState(int kind) {
        final int result;
        switch (kind) {
            case 4:
                result = imageState;
                break;
            case 2:
                result = dateState;
                break;
            case 1:
                result = nameState;
                break;
            default:
                result = -1;
        }
        return result;
    }

    /**
     * The system display name is fetched on first use and then kept.
     */
    public final String getDisplayName() {
        if (displayName == null || displayName == "") {
            displayName = SystemInfo.fileSystemView.getSystemDisplayName(file);
        }
        return displayName;
    }

    public final String getFilePath() {
        return filePath;
    }

    /**
     * Size is read from disk once, on first use, with -1 as the "not read" marker. A null file
     * reports Long.MAX_VALUE, so isLarge is true for it whenever a size limit is set.
     */
    public final long getFileSize() {
        long length = Long.MAX_VALUE;

        if (file != null) {
            if (fileSize == -1) {
                fileSize = file.length();
            }
            length = fileSize;
        }
        return length;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Fires change kind 3 only when the value differs, so listeners can refresh the description.
     */
    public final void setDescription(String desc) {
        if (description != desc) {
            description = desc;
            fireItemChanged(this, 3);
        }
    }

    /**
     * The size is filled in by imageListener and stays 0 by 0 until the preview has loaded.
     */
    public final int getImageWidth() {
        return imageSize.width;
    }

    public final int getImageHeight() {
        return imageSize.height;
    }

    public final int getRotation() {
        return rotation;
    }

    protected final void loadScanSize() {
        // The resolution is read from the file once and kept, whatever the result.
        if (!scanLoaded) {
            scanSize = ImageMetadataReader.readResolution(file);
            scanLoaded = true;
        }
    }

    /**
     * Both scan getters trigger the one-time resolution read before answering.
     */
    public final int getScanWidth() {
        loadScanSize();
        return scanSize.width;
    }

    public final int getScanHeight() {
        loadScanSize();
        return scanSize.height;
    }

    public final String toString() {
        return getDisplayName();
    }

    public final File getFile() {
        return file;
    }

    public final Icon getIcon() {
        return icon;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final boolean isSelectable() {
        return true;
    }

    public final boolean isFocused() {
        return focused;
    }

    public final boolean isTicked() {
        return ticked;
    }

    public final void setTicked(boolean value) {
        ticked = value;
    }

    public final boolean setSelected(boolean value, boolean focused) {
        // Only kind 0 items can be selected. Clearing is always allowed, while setting goes
        // through canSelect. The flag held is ticked.
        if (fileKind != 0) {
            return false;
        }
        // Requesting the current value succeeds without firing an event.
        if (value == ticked) {
            return true;
        }
        if (!value) {
            ticked = value;
            fireItemChanged(this, 5);
            return true;
        }
        if (canSelect(focused)) {
            ticked = true;
            fireItemChanged(this, 5);
            return true;
        }
        return false;
    }

    public final boolean isMarked() {
        return marked;
    }

    public final void setMarked(boolean value) {
        if (value == marked) {
            return;
        }
        marked = value;
        fireItemChanged(this, 6);
    }

    /**
     * Requires the global showLogo switch, this item's own flag and kind 0.
     */
    public final boolean isThumbnailable() {
        if (!UploaderConfig.showLogo) {
            return false;
        }
        boolean state = false;
        if (thumbnailable && fileKind == 0) {
            state = true;
        }
        return state;
    }

    public final void setThumbnailable(boolean selected) {
        thumbnailable = selected;
    }

    public final void setFocused(boolean selected, boolean notify) {
        if (focused != selected) {
            focused = selected;
            if (notify) {
                fireItemChanged(this, 1);
            }
        }
    }

    public final boolean hasImage() {
        if (fileKind == 0 && image != null) {
            return true;
        }
        return false;
    }

    /**
     * A preview needs kind 0, rotation enabled in settings, a loaded image (state 0) and a file
     * within the size limit. isLocked and isHidden always return false here.
     */
    public final boolean isPreviewable() {
        boolean previewable = false;
        if (getKind() == 0 && settings.rotationEnabled) {
            previewable = getTaskState(4) == 0 &&
                    !isLarge() && !isLocked() && !isHidden();
        }
        return previewable;
    }

    /**
     * Updates the flag and fires change kind 0 only when the value actually changes and notify is
     * true.
     */
    public final void setChecked(boolean checked, boolean notify) {
        if (this.checked != checked) {
            this.checked = checked;
            if (notify) {
                fireItemChanged(this, 0);
            }
        }
    }

    public final void setCheckedNotify(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * A maximum of zero or less means no limit. For example, a maximum of 1000 and a file of 1500
     * bytes gives true.
     */
    public final boolean isLarge() {
        if(settings == null || settings.getMaxFileSize() <= 0) {
            return false;
        }

        return getFileSize() > settings.getMaxFileSize();
    }

    public final boolean isLocked() {
        return false;
    }

    public final boolean isHidden() {
        return false;
    }

    /**
     * A fit mode w of 0 skips that thumbnail. The type picks the decoder quality and the request
     * slot. Any other type keeps the default decoder, and its encoded bytes are dropped.
     */
    protected final void writeThumbnail(int w, Dimension size, int type, final ThumbnailRequest request) {
        if (w != 0) {
            try {
                ThumbnailInfo options = new ThumbnailInfo();

                switch (type) {
                    case 2:
                        options.decoderType = settings.getThumbnail2ResizeQuality();
                        break;
                    case 3:
                        options.decoderType = settings.getThumbnail3ResizeQuality();
                        break;
                    case 1:
                        options.decoderType = settings.getThumbnail1ResizeQuality();
                        break;
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                ThumbnailUtils.writeThumbnailJpeg(file, w,
                        size, settings.panelBackground, rotation, settings.thumbnailJpegQuality, options, stream);

                byte[] data = stream.toByteArray();
                // The output size is taken from options after writing, so the size stored is the
                // one the thumbnail was produced at.
                Dimension outputSize = new Dimension(options.thumbnailSize);

                switch (type) {
                    case 2:
                        request.thumb2 = data;
                        request.thumb2Size = outputSize;
                        break;
                    case 3:
                        request.thumb3 = data;
                        request.thumb3Size = outputSize;
                        break;
                    case 1:
                        request.thumb1 = data;
                        request.thumb1Size = outputSize;
                        break;
                }
            } catch (Exception exc) {
                // a thumbnail that cannot be produced is left out
            }
        }
    }

    /**
     * When progressMeter is null, modRate stays 0 and no progress is reported; the thumbnails are
     * still written.
     */
    public final void buildThumbnails(ThumbnailRequest request, UploadEventSource progressMeter)
            throws Exception {

        float progressRate = 0, currentProgress = 0, modRate = 0;
        int updateSkip = 0;

        // the remaining progress range is split into five equal steps
        if (progressMeter != null) {
            currentProgress = progressMeter.getPosition();
            progressRate = progressMeter.getEndPosition();
            progressMeter.reportPosition(Math.round(currentProgress));
            // For example, position 40 and end 90 give a step of 10, so 40, 50, 60, 70, 80 and
            // 90 are reported in turn.
            modRate = (progressRate - currentProgress) / 5;
        }

        if (progressMeter != null) {
            progressMeter.reportPosition(Math.round(currentProgress + modRate * 1));
        }
        // A separate File for the source is attached only when the settings ask to upload the
        // original.
        if (settings.uploadSourceFile) {
            request.sourceFile = new File(file.getAbsolutePath());
        }
        if (progressMeter != null) {
            progressMeter.reportPosition(Math.round(currentProgress + modRate * 2));
        }

        // Thumbnails 1, 2 and 3 are written in order, each followed by one progress step. A
        // thumbnail that fails leaves its request slot as it was.
        writeThumbnail(settings.thumbnail1FitMode, new Dimension(settings.thumbnail1Width, settings.thumbnail1Height), 1, request);

        if (progressMeter != null) {
            progressMeter.reportPosition(Math.round(currentProgress + modRate * 3));
        }

        writeThumbnail(settings.thumbnail2FitMode, new Dimension(settings.thumbnail2Width, settings.thumbnail2Height), 2, request);

        if (progressMeter != null) {
            progressMeter.reportPosition(Math.round(currentProgress + modRate * 4));
        }

        writeThumbnail(settings.thumbnail3FitMode, new Dimension(settings.thumbnail3Width, settings.thumbnail3Height), 3, request);

        if (progressMeter != null) {
            progressMeter.reportPosition(Math.round(currentProgress + modRate * 5));
        }
    }

    public final boolean canSelect(boolean focused) {
        return true;
    }
    
    /**
     * Returns the current image, which is null until the image task succeeds. Each call made while
     * the state is still -1 fires another load request. After a failure (state 2) no further
     * request is made.
     */
    public final BufferedImage requestImage() {
        if (getTaskState(4) == -1) {
            fireLoadRequested(this, 4);
        }
        return image;
    }

    public final Icon requestIcon() {
        if (getTaskState(1) == -1) {
            fireLoadRequested(this, 1);
        }
        return icon;
    }

    public final String getLabel() {
        return getDisplayName();
    }

    /**
     * Returns an empty string while the name task is pending. Once it has finished, the loaded
     * type name is returned; this is also empty after a failure.
     */
    public final String requestTypeName() {
        String name = "";

        if (getTaskState(1) == -1) {
            fireLoadRequested(this, 1);
        }
        else
            name = typeName;

        return name;
    }

    public final String getSizeText() {
        return Utils.formatSizeKb(getFileSize(), settings.getKilobytesText());
    }

    public final long requestDate() {
        if (getTaskState(2) == -1) {
            fireLoadRequested(this, 2);
        }
        return lastModified;
    }

    /**
     * Like requestTypeName, this returns an empty string until the date task has finished.
     */
    public final String requestDateText() {
        String date = "";
        if (getTaskState(2) == -1) {
            fireLoadRequested(this, 2);
        }
        else
            date = lastModifiedText;

        return date;
    }

    /**
     * Info types 1 to 4 map to the label, size text, type name and date text. Any other value
     * prints a message and yields an empty string.
     */
    public final String getInfoByType(int infoType) {
        final String info;
        switch (infoType) {
            case 1:
                info = getLabel();
                break;
            case 2:
                info = getSizeText();
                break;
            case 3:
                info = requestTypeName();
                break;
            case 4:
                info = requestDateText();
                break;
            default:
                info = "";
                System.out.println("ItemHolder.requestFileStringInfoByType() error: Unsupported FileInfoType " + infoType);         
        }
        return info;
    }

    public final int getKind() {
        return fileKind;
    }

    /**
     * Rotate type 0 turns the image 90 degrees and any other value turns it 270. The stored angle
     * moves by +90 or -90. The angle is updated and true is returned even when the rotate call
     * returns no image; in that case no change event is fired.
     */
    public final boolean rotate(int rotateType) {
        if (!hasImage()) {
            return false;
        }
        BufferedImage newImage = ThumbnailUtils.rotate(
                image, rotateType == 0 ? 90 : 270);
        rotation = Utils.rotateAngle(rotation, rotateType == 0 ? 90 : -90);

        if (newImage != null) {
            image = newImage;
            fireItemChanged(this, 4);
        }
        return true;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    protected Dimension scanSize = new Dimension(0, 0);
    protected boolean thumbnailable = true;
    protected Icon icon = null;
    protected TreePath path, parentPath;
    protected String typeName = "";
    /**
     * Load states for the name and date tasks: -1 not loaded, 0 loaded, 2 failed.
     */
    protected int nameState = -1;
    protected int dateState = -1;
    protected String filePath = "";
    protected File file;
    /**
     * Starts at -1, so the first getThumbnailView call always replaces the view cache.
     */
    protected int cachedType = -1;
    protected int fileKind = 0;
    protected BufferedImage image = null;
    protected Dimension imageSize = new Dimension(0, 0);
    protected String description = "";
    protected int imageState = -1;
    protected String displayName = "";
    protected HashMap viewCache = new HashMap();
    protected boolean checked = false;
    protected boolean focused = false;
    protected boolean ticked = false;
    protected boolean marked = false;
    protected boolean scanLoaded = false;
    /**
     * The value -1 means the size has not been read yet.
     */
    protected long fileSize = -1;
    protected long lastModified = -1;
    protected String lastModifiedText = "";
    protected ComponentContext settings = null;
    protected int rotation = 0;
    protected String sessionId = "";
    protected String note = "";
    protected String tag = "";
    /**
     * The tasks are created in createTasks and are never replaced, so the listeners always read
     * the arrays these tasks were given.
     */
    QueueTask nameTask = null;
    QueueTask dateTask = null;
    QueueTask imageTask = null;
    Object[] nameArgs = null;
    Object[] dateArgs = null;
    Object[] imageArgs = null;

    /**
     * On success, slot 2 holds the type name and slot 3 the icon. Either outcome sets the name
     * state, and only success fires change kind 2.
     */
    public TaskEventListener nameListener = new TaskEventListener() {
        public final void onTaskFinished(BackgroundWorker worker) {
            if (worker.getResult() == 0) {
                // The platform may have no type description (null on Unix); the type is then empty.
                typeName = nameArgs[2] == null ? "" : (String) nameArgs[2];
                icon = (Icon) nameArgs[3];
                nameState = 0;
                fireItemChanged(FileItemHolder.this, 2);
            } else {
                nameState = 2;
            }
        }
    };

    public TaskEventListener dateListener = new TaskEventListener() {
        public final void onTaskFinished(BackgroundWorker worker) {
            if (worker.getResult() == 0) {
                // Slot 3 carries the modification time in milliseconds as a Long.
                lastModified = ((Long) dateArgs[3]).longValue();
                final long lastHours = lastModified;
                // A new formatter is built on each call because SimpleDateFormat instances are not
                // safe to share between threads. The default locale and the shared pattern set how
                // the date reads.
                final SimpleDateFormat localeDateFormat = new SimpleDateFormat(
                        PaneSettings.dateFormatPattern, Locale.getDefault());
                String date = localeDateFormat.format(new Date(lastHours));
                lastModifiedText = date;
                dateState = 0;
                fireItemChanged(FileItemHolder.this, 2);
            } else {
                dateState = 2;
            }
        }
    };

    public TaskEventListener imageListener = new TaskEventListener() {
        public final void onTaskFinished(BackgroundWorker worker) {
            if (worker.getResult() == 0) {
                // On success, slot 5 holds the preview image and slot 6 its dimension. imageSize
                // is updated in place rather than replaced.
                image = (BufferedImage) imageArgs[5];
                imageSize.setSize((Dimension) imageArgs[6]);
                int res = ((Long) imageArgs[7]).intValue();
                imageState = 0;
                fireItemChanged(FileItemHolder.this, 2);
            } else {
                imageState = 2;
            }
        }
    };
}
