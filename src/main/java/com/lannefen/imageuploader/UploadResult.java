package com.lannefen.imageuploader;

import com.lannefen.imageuploader.tools.PaneSettings;

/**
 * Handed to listeners before a package is sent: the items of the package and the request path,
 * which a listener may replace. A path set here passes through PaneSettings.pathConverter.
 */
public final class UploadResult
{
    private FileItemHolder[] items = null;
    private String path = "";

    public UploadResult(String path, FileItemHolder[] items)
    {
        this.path = path;
        this.items = items;
    }

    public final String getPath()
    {
        return path;
    }

    public final void setPath(String path)
    {
        this.path = PaneSettings.pathConverter.convert(path);
    }

    public final FileItemHolder[] getItems()
    {
        return items;
    }
}
