package com.lannefen.imageuploader;

import javax.swing.JApplet;

/**
 * Image uploader thumbnail applet. It does nothing on init and destroy.
 */
public class ImageUploaderThumbnail extends JApplet{
    static final long serialVersionUID = 100000L;

    /**
     * Final and empty, so the applet does no work on start-up or shutdown and subclasses cannot
     * change that.
     */
    public final void init(){
    }

    public final void destroy(){

    }

}
