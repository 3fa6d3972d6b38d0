/*
 * Lists a directory or, when the directory is null, the platform's top-level roots, then filters
 * and sorts the entries and wraps them as tree nodes for a file browser. Calls run createNodes →
 * listFiltered → listFilteredChildren → listChildren, and all listing goes through one shared
 * FileSystemView. Hidden entries survive the raw listing and are dropped only in the filter step.
 * The root list is never sorted.
 */
package com.lannefen.imageuploader.tools;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreePath;

public final class FileSystemRoots {
	
	private static FileSystemView fileSystemView = FileSystemView.getFileSystemView ();
	
	/**
	 * Returns null for a null path or for any exception from the constructor; the File is built
	 * without checking that the path exists.
	 */
	protected static final File toFile (String path) {
		if (path == null) {
			return null;
		}
		try {
			return new File (path);
		}
		catch (Exception ex){
			return null;
		}
	}
	
	/**
	 * Order is fixed: /Network, each non-hidden entry under /Volumes, the home directory when
	 * user.home is set, then five folders under /Users. Entries are added whether or not they
	 * exist on disk.
	 */
	public static final File [] getMacRoots () {

		ArrayList paths = new ArrayList ();
		File tempFile = null;
		
		//Add "Network"
		if ((tempFile = toFile ("/Network")) != null) {
			paths.add (tempFile);
		}
		//Add "/Volumes"
		if ((tempFile = toFile ("/Volumes")) != null) {
			// List mounted volumes, skipping hidden entries
			File [] files = fileSystemView.getFiles (tempFile, true);
			for (int i = 0; i < files.length; i++)
				paths.add (files [i]);
		}
		//Add home path
		if ((tempFile = toFile (System.getProperty ("user.home"))) != null) {
			paths.add (tempFile);
		}
		//Add default paths
		String [] dfltpaths = {
			"/Users/" + SystemInfo.userName + "/Desktop", 
			"/Users/" + SystemInfo.userName + "/Documents", 
			"/Users/" + SystemInfo.userName + "/Movies", 
			"/Users/" + SystemInfo.userName + "/Music", 
			"/Users/" + SystemInfo.userName + "/Pictures"
		};
		for (int i = 0; i < dfltpaths.length; i++) {
			try {
				paths.add (new File (dfltpaths [i]));
			}
			catch (Exception ex) {
				/* do nothing */
			}
		}
		File files [] = new File [paths.size ()];
		for (int i = 0; i < paths.size (); i++) {
			files [i] = (File) paths.get (i);
		}
		return files;
	}

	/**
	 * Unix roots are the home directory, when user.home is set, followed by the filesystem root.
	 */
	public static final File [] getUnixRoots () {

		ArrayList paths = new ArrayList ();
		File tempFile = null;
		
		//Add home path
		if ((tempFile = toFile (System.getProperty ("user.home"))) != null) {
			paths.add (tempFile);		
		}
		//Add default paths
		String [] dfltpaths = {
			"/"
		};
		for (int i = 0; i < dfltpaths.length; i++) {
			try {
				paths.add (new File (dfltpaths [i]));
			}
			catch (Exception ex) {
				/* do nothing */
			}
		}
		File files [] = new File [paths.size ()];
		for (int i = 0; i < paths.size (); i++) {
			files [i] = (File) paths.get (i);
		}
		return files;
	}

	/**
	 * Sorts in place by each File's system display name using the default-locale Collator, so
	 * order follows language rules rather than raw character codes. A null array is left alone.
	 */
	public static final void sortByDisplayName (File items []) {
		if (items == null)
			return;
		// Sort roots
		Arrays.sort (
			items, 
			new Comparator () {
				protected Collator collator = Collator.getInstance ();
				public final int compare (Object a, Object b) {
					String a1 = null, b1 = null;
					if (a instanceof File)
						a1 = SystemInfo.fileSystemView.getSystemDisplayName ((File) a);
					else
						a1 = a.toString ();
					if (b instanceof File)
						b1 = SystemInfo.fileSystemView.getSystemDisplayName ((File) b);
					else
						b1 = b.toString ();
					return collator.compare (a1, b1);
				}
			});
	}
	
	/**
	 * With a null dir the platform roots come back unsorted even when sort is true. For a real
	 * dir, getFiles runs with hiding off, so hidden children stay in for the filter step.
	 */
	public static final File [] listChildren (File dir, boolean sort) {
		File [] children = null;
		if (dir == null) {
			// Use standard behaviour for root interpreting
			if (SystemInfo.isWindows) {
				children = fileSystemView.getRoots ();
			}
			// Use special root interpretation for MAC
			else if (SystemInfo.isMac) {
				children = getMacRoots ();
			}
			else {
				children = getUnixRoots ();
			}

		}
		else {
			children = fileSystemView.getFiles (dir, false);
			// Sort children
			if (sort == true)
				sortByDisplayName (children);
		}
		return children;
	}

	
	/*
	* @param filter:
	* 0 - means to include only directories
	* 2 - means to include all non-hidden entries
	* any other value - means to include only files
	*/
	public static final File [] listFiltered (File dir, int filter) {
		return listFilteredChildren (dir, filter, true);
	}
	
	/**
	 * A null listing or a SecurityException gives null; any other exception reaches the caller.
	 */
	public static final File [] listFilteredChildren (File dir, int filter, boolean sort) {
		
		File [] children = null;
		try {
			//Exact content of the given folder
			children = listChildren (dir, sort);
			
			if (children == null) {
				return null;
			}
			
			//Filter
			if (filter == 2) {
				// Include all non-hidden children
				File [] newChildren = new File [children.length];
				// k counts the kept entries in order, and the buffer is then trimmed to exact
				// size: 5 children with 2 hidden give k = 3 and a 3-element result.
				int k = 0;
				for (int i =0; i < children.length; i++) {
					if (children [i].isHidden() == false) {
						newChildren [k] = children [i];
						k++;
					}
				}
				children = new File [k];
				for (int i = 0; i < k; i++) {
					children[i] = newChildren[i];
				}
			}
			else {
				//Keep only directories or only files
				File [] newChildren = new File [children.length];
				int k = 0;
				for (int i =0; i < children.length; i++) {
					// Directory mode keeps traversable, non-hidden entries, and on Windows it also
					// requires length() to be 0.
					if (filter == 0) {
						if (
							(fileSystemView.isTraversable (children [i]) == true) && 
							(children [i].isHidden() == false) && 
							((SystemInfo.isWindows == false) || (children [i].length () == 0))
						) {
							newChildren [k] = children [i];
							k++;
						}
					}
					else {
						if ((fileSystemView.isTraversable (children [i]) == false) && (children [i].isHidden() == false)) {
							newChildren [k] = children [i];
							k++;
						}
					}
				}
				children = new File [k];
				for (int i = 0; i < k; i++) {
					children[i] = newChildren[i];
				}
			}
		}
		catch (SecurityException ex) {
			return null;
		}
		return children;
	}

	/**
	 * Every node shares parentPath and ctx. A null listing gives null, and no matching children
	 * give an empty array.
	 */
	public static final FileItemHolder[] createNodes (File dir, int filter, TreePath parentPath, ComponentContext ctx) {
		File [] children;
		if ((children = listFiltered (dir, filter)) == null) {
			return null;
		}
		
		FileItemHolder nodeItems[] = new FileItemHolder[children.length];
		for (int i =0; i < children.length; i++) {
			nodeItems [i] = new FileItemHolder (children [i], parentPath, ctx);
		}
		return nodeItems;
	}
}
