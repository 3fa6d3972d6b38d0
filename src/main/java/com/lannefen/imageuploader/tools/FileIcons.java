/*
 * Chooses the icon shown for a file in the file manager, adding bundled icons for well-known
 * folders on Mac and Unix. When the class loads, the static block calls initIcons, which fills
 * specialFolders with folder-and-icon pairs and loads fallback icons from images/icons/ on the
 * classpath; getFileIcon then reads that shared state. On Windows, or when special handling is
 * off, the FileSystemView system icon is used instead.
 */
package com.lannefen.imageuploader.tools;

import com.lannefen.imageuploader.ImageUploader;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

/**
 * Provides correct icons and handles special folder on various OSes
 */
public final class FileIcons {
	/**
	 * Pairs a folder with the icon to show for it; getFileIcon matches files against these
	 * entries.
	 */
	protected static abstract class IconEntry {
		public abstract File getFile();
		
		public abstract Icon getIcon();
	}
	
	protected static final File toFileOrNull(String path) {
		if ((path == null) || (path == "")) return null;
		
		try {
			return new File(path);
		} catch (Exception fe) {
			return null;
		}
	}
	
	/**
	 * Returns null when the path is empty or the named icon resource is missing, so initIcons adds
	 * only entries that have both a folder and an icon.
	 */
	protected static final IconEntry createShortcut(String path, String name) {
		File folder = toFileOrNull(path);
		if (folder == null) return null;
		
		String rcPath = "images/icons/";
		URL imageUrl = null;
	
		
		imageUrl =
			ImageUploader.class
							.getClassLoader()
							.getResource(rcPath + name);
	
		
		if (imageUrl != null) {
			final Icon imageIcon = new ImageIcon(imageUrl);
			
			return new IconEntry() {
				protected File file = folder;
				protected Icon icon = imageIcon;
				
				public final File getFile() {
					return file;
				}
				
				public final Icon getIcon() {
					return icon;
				}
			};
		} else return null;
	}
	
	protected static FileSystemView fileSystemView = FileSystemView.getFileSystemView();
	
	/**
	 * Scans the entries of /Volumes and returns the first whose display name ends in "hd",
	 * ignoring case; any exception, a missing listing or no match gives null.
	 */
	protected static final File findHardDisk() {
		try {
			File volumes = toFileOrNull("/Volumes");
			if (volumes == null) return null;
			File[] drives = fileSystemView.getFiles(volumes, false);
			if (drives == null) return null;
			
			for (int i = 0; i < drives.length; i++) {
				File dd = drives[i];
				
				if (dd != null) {
					String name = fileSystemView.getSystemDisplayName(dd);
					
					if (name.toLowerCase().endsWith("hd")) {
						return dd;
					}
				}
			}
		} catch (Exception e) {
			
		}
		return null;
	}
	
	/**
	 * Same as createShortcut, but the folder comes from findHardDisk, so no entry is made when no
	 * such volume is found.
	 */
	protected static final IconEntry createHdShortcut(String name) {
		File folder = findHardDisk();
		if (folder == null) return null;
	
		String rcPath = "images/icons/";
		URL imageUrl = null;
	
		
		imageUrl =
			ImageUploader.class
							.getClassLoader()
							.getResource(rcPath + name);
	
		
		if (imageUrl != null) {
			final Icon imageIcon = new ImageIcon(imageUrl);
			
			return new IconEntry() {
				protected File file = folder;
				protected Icon icon = imageIcon;
				
				public final File getFile() {
					return file;
				}
				
				public final Icon getIcon() {
					return icon;
				}
			};
		} else return null;
	}
	
	protected static final void initIcons() {
		// Each Mac shortcut is tried in turn and simply skipped when its path or icon is missing.
		if (SystemInfo.isMac) {
			IconEntry ie;
			if ((ie = createShortcut(System.getProperty("user.home"), "MacHome.png")) != null) specialFolders.add(ie);
			if ((ie = createShortcut("/Network", "MacNetwork.png")) != null) specialFolders.add(ie);
			if ((ie = createShortcut("/Users/" + SystemInfo.userName + "/Desktop", "MacDesktop.png")) != null) specialFolders.add(ie);
			if ((ie = createShortcut("/Users/" + SystemInfo.userName + "/Documents", "MacDocuments.png")) != null) specialFolders.add(ie);
			if ((ie = createShortcut("/Users/" + SystemInfo.userName + "/Movies", "MacMovies.png")) != null) specialFolders.add(ie);
			if ((ie = createShortcut("/Users/" + SystemInfo.userName + "/Music", "MacMusic.png")) != null) specialFolders.add(ie);
			if ((ie = createShortcut("/Users/" + SystemInfo.userName + "/Pictures", "MacPictures.png")) != null) specialFolders.add(ie);
			if ((ie = createHdShortcut("MacHD.png")) != null) specialFolders.add(ie);
			
			String rcPath = "images/icons/";
			URL imageUrl = null;
			
			
			imageUrl =
				ImageUploader.class
					.getClassLoader()
					.getResource(rcPath + "MacFolder.png");
			
			
			if (imageUrl != null) {
				macFolderIcon = new ImageIcon(imageUrl);
			}
				
		} else if(SystemInfo.isUnix) {
			IconEntry ie;
			if ((ie = createShortcut(System.getProperty("user.home"), "UnixHomeFolder.png")) != null) specialFolders.add(ie);
			
			String rcPath = "images/icons/";
			URL imageUrl = null;
			
			
			imageUrl =
				ImageUploader.class
					.getClassLoader()
					.getResource(rcPath + "UnixFile.png");
			
			if (imageUrl != null) {
				fileIcon = new ImageIcon(imageUrl);
			}
				
			imageUrl =
				ImageUploader.class
					.getClassLoader()
					.getResource(rcPath + "UnixFolder.png");
		
			if (imageUrl != null) {
				folderIcon = new ImageIcon(imageUrl);
			}
		}
	}
	
	protected static ArrayList specialFolders = new ArrayList();
	
	protected static Icon fileIcon = null, folderIcon = null, macFolderIcon = null;
	
	static {
		initIcons();
	}
	
	protected static final Icon getSystemFileIcon(File f) {
		return fileSystemView.getSystemIcon(f);
	}
	
	public static final Icon getFileIcon(File file, boolean checkSpecial) {
		if (file == null) return null;
		
		Icon ret = null;
		
		// Special folders are never looked up here; on Unix a null system icon falls back to the
		// bundled file or folder icon chosen by isFile.
		if (SystemInfo.isWindows || !checkSpecial) {
			if ((ret = getSystemFileIcon(file)) == null) {
				if (SystemInfo.isUnix) {
					if (file.isFile()) {
						ret = fileIcon;
					} else ret = folderIcon;
				}
			}
		} else if (SystemInfo.isMac) {
			ret = null;
			for(int i = 0; i < specialFolders.size(); i++) {
				IconEntry ie = (IconEntry)specialFolders.get(i);
				if ((ie != null) && Utils.isSameFile(ie.getFile(), file)) {
					ret = ie.getIcon();
					break;
				}
			}
			if ((ret == null) && (macFolderIcon != null) && !file.isFile()) {
				ret = macFolderIcon;
			}
			if (ret == null) {
				ret = getSystemFileIcon(file);
			}
		} else if (SystemInfo.isUnix) {
			ret = null;
			for(int i = 0; i < specialFolders.size(); i++) {
				IconEntry ie = (IconEntry)specialFolders.get(i);
				if ((ie != null) && Utils.isSameFile(ie.getFile(), file)) {
					ret = ie.getIcon();
					break;
				}
			}
			if (ret == null) {
				if (file.isFile()) {
					ret = fileIcon;
				} else ret = folderIcon;
			}
		}
		return ret;
	}

}
