package com.lannefen.imageuploader.tools;

import com.lannefen.imageuploader.UploaderConfig;

import javax.swing.filechooser.FileSystemView;

/**
 * Facts about the running system, read once when the class loads.
 */
public final class SystemInfo {

	public static final String osName = System.getProperty("os.name", "");

	public static final boolean isWindows = osName.startsWith("Windows");

	public static final boolean isMac = osName.startsWith("Mac");

	/** Every system that is neither Windows nor Mac counts as Unix. */
	public static final boolean isUnix = !isWindows && !isMac;

	public static final String userName = System.getProperty("user.name");

	public static final FileSystemView fileSystemView = FileSystemView.getFileSystemView();

	/** Added to font sizes: Unix fonts are drawn one point smaller. */
	public static final int fontSizeDelta = isUnix ? -1 : 0;

	/** 0 Windows, 1 Mac, 2 Unix. Dialogs put OK before Cancel only for 0. */
	public static final int osIndex = isWindows ? 0 : (isMac ? 1 : 2);

	/** Number of details columns: 3 in mode 16, 4 otherwise. */
	public static final int segmentCount = UploaderConfig.mode == 16 ? 3 : 4;
}
