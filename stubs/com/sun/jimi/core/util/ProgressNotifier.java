// Stand-in for the image library's missing class: base of decoders, keeping the progress listener they report to.
package com.sun.jimi.core.util;

public class ProgressNotifier
{
    protected ProgressListener progressListener;

    public void setProgressListener(ProgressListener listener) { progressListener = listener; }
}
