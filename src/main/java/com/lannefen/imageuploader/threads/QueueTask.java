/*
 * Runs one of three file lookups on a shared Object array whose slot 0 holds a Long job number.
 * The caller fills the inputs through setParams; execute then writes the results back into that
 * same array. It returns 0 on success, 1 when the array is missing or the wrong length, and 2 on
 * any other failure. Job 1 stores the system type description and icon, job 2 the last-modified
 * time, and job 4 a rendered thumbnail with its source size and scan length.
 */
package com.lannefen.imageuploader.threads;

import com.lannefen.imageuploader.ThumbnailInfo;
import com.lannefen.imageuploader.tools.SystemInfo;
import com.lannefen.imageuploader.tools.ThumbnailUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Icon;

public final class QueueTask {
    /**
     * The array is used for both input and output: slot 0 is the job number, slot 1 a File, and
     * the later slots hold inputs or outputs depending on the job. It is kept by reference, so
     * results land in the caller's array.
     */
    protected Object params[];

    /**
     * Job 1 needs exactly 4 slots and, on success, writes the type description to [2] and the icon
     * to [3].
     */
    protected static final int retrieveFileInfo(Object params[]) {
        try {
            if (params == null || params.length != 4)
                return 1;
            // The File is rebuilt from its absolute path, so a relative File in [1] is resolved
            // against the current directory.
            File file = new File((((File) params[1])).getAbsolutePath());
            String systemTypeDescription = SystemInfo.fileSystemView.getSystemTypeDescription(file);
            Icon systemIcon = null;
            // A null icon counts as failure even when a description was found, so neither slot is
            // written.
            if ((systemIcon = SystemInfo.fileSystemView.getSystemIcon(file)) == null) {
                return 2;
            } else {
                params[2] = systemTypeDescription;
                params[3] = systemIcon;
                return 0;
            }
        } catch (Exception ex) {
            return 2;
        } catch (OutOfMemoryError ex) {
            System.out.println("java.lang.OutOfMemoryError in retrieveFirstQueueParams");
        }
        return 2;
    }

    /**
     * Job 2 needs exactly 4 slots and puts the last-modified time in [3] as a Long; [2] stays as
     * the caller set it. A missing file gives 0L and still returns success.
     */
    protected static final int retrieveFileTimestamp(Object params[]) {
        try {
            if (params == null || params.length != 4)
                return 1;
            File file = new File((((File) params[1])).getAbsolutePath());
            params[3] = new Long(file.lastModified());
            return 0;
        } catch (Exception ex) {
            return 2;
        } catch (OutOfMemoryError ex) {
            System.out.println("java.lang.OutOfMemoryError in retrieveSecondQueueParams");
        }
        return 2;
    }

    /**
     * Job 4 needs 8 slots: File [1], Long size [2], Color [3], Long [4] and Long mode [5]. It then
     * overwrites [5] with the image, [6] with the source image's size and [7] with the scan length.
     */
    protected static final int retrieveThumbnail(Object params[]) {
        try {
            // execute accepts any array of 4 or more slots, so this exact check for 8 is what
            // rejects shorter arrays for job 4.
            if (params == null || params.length != 8)
                return 1;
            File file = new File((((File) params[1])).getAbsolutePath());
            Long longSize = (Long) params[2];
            Color backgroundColor = (Color) params[3];
            Long index = (Long) params[4];
            // This slot is not null-checked below; a null [5] throws at intValue and the catch
            // turns that into 2.
            Long index1 = (Long) params[5];
            // The size must be at least 1; for example, a size of 0 or a missing colour returns 2
            // before any rendering.
            if (longSize == null
                || longSize.intValue() < 1
                || backgroundColor == null
                || index == null)
                return 2;
            Dimension targetSize = new Dimension(longSize.intValue(), longSize.intValue());
            ThumbnailInfo options = new ThumbnailInfo();
            // options carries the mode into the call and is read afterwards for the thumbnail
            // size, source size and scan length.
            options.decoderType = index1.intValue();
            BufferedImage bufferedImage = null;
            // A null image, or a thumbnail size under 1 in either direction, counts as failure and
            // leaves [5] to [7] untouched.
            if ((bufferedImage = ThumbnailUtils.renderThumbnail(file, 1, targetSize, backgroundColor, index.intValue(), true, options)) == null
                || options.thumbnailSize.height < 1
                || options.thumbnailSize.width < 1)
                return 2;
            // Slot [5] changes from the Long mode input to the output image, so running job 4
            // again on this array without resetting it fails the cast and returns 2.
            params[5] = bufferedImage;
            // A new Dimension is created, so the array does not share the options object's field.
            params[6] = new Dimension(options.originalSize);
            params[7] = new Long(options.scanLength);
            return 0;
        } catch (Exception ex) {
            return 2;
        } catch (OutOfMemoryError ex) {
            System.out.println("java.lang.OutOfMemoryError in retrieveThirdQueueParams");
            // After running out of memory, this asks the JVM to collect, then falls through to
            // return 2.
            System.gc();
        }
        return 2;
    }

    /**
     * Only the minimum of 4 slots is checked here; each job checks its own exact length and
     * returns 1 on a mismatch.
     */
    public final int execute() {
        if (params == null || params.length < 4)
            return 1;
        try {
            // A null or non-Long job number throws, and the catch returns 2.
            Long elem = (Long) params[0];
            int i = 0;
            switch (elem.intValue()) {
            case 1:
                i = retrieveFileInfo(params);
                break;

            case 2:
                i = retrieveFileTimestamp(params);
                break;

            case 4:
                i = retrieveThumbnail(params);
                break;

            // Job 3 has no handler and fails the same way as an unknown job.
            case 3:
            default:
                i = 2;
                break;
            }
            return i;
        } catch (Exception ex) {
            return 2;
        }
    }

    /**
     * The array itself is stored, and execute writes its results into it.
     */
    public final void setParams(Object params1[]) {
        params = params1;
    }

    /**
     * Until setParams is called, execute returns 1.
     */
    public QueueTask() {
        params = null;
    }
}
