/*
 * Shared defaults. The working directory is read from the user.dir system property on first
 * request and then cached.
 */
package com.sun.jimi.core;

import java.io.File;

public final class JimiDefaults
{
    protected static File workingDirectory;
    protected static int defaultBufferSize = 1024 * 1024;

    protected JimiDefaults()
    {
    }

    public static final File getWorkingDirectory()
    {
	if (workingDirectory == null)
	    workingDirectory = new File(System.getProperty("user.dir"));

	return workingDirectory;
    }
}
