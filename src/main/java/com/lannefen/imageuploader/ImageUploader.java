package com.lannefen.imageuploader;

import com.lannefen.imageuploader.tools.DisplayOptions;
import com.lannefen.imageuploader.tools.PaneSettings;

import javax.swing.JApplet;

/**
 * The image uploader applet a page loads. init fills the settings from the applet parameters,
 * builds the context and the uploader component, laid out by the PaneLayout parameter.
 */
public class ImageUploader extends JApplet{
    static final long serialVersionUID = 100000L;

    protected UploaderComponent uploader = null;

    public void init(){
        PaneSettings.load(this::getParameter);
        ComponentContext context = new ComponentContext();
        context.setBaseUrl(getDocumentBase());
        uploader = new UploaderComponent(context, DisplayOptions.parsePaneMode(getParameter("PaneLayout")),
                DisplayOptions.parseViewMode(getParameter("FolderView")), DisplayOptions.parseViewMode(getParameter("UploadView")));
        getContentPane().add(uploader);
    }

    /** The uploader's panel, where UploadStateListeners register. */
    public final UploaderComponent getUploader(){
        return uploader;
    }
}
