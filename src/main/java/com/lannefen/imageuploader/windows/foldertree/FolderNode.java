/*
 * Tree node for one folder that builds its contents lazily. listRoots creates depth-0 nodes, and
 * each node's loadChildren creates nodes one level deeper and caches the array. The display name,
 * icon and child list are all computed on first request and then kept. depth feeds both the child
 * listing and the icon lookup.
 */
package com.lannefen.imageuploader.windows.foldertree;

import com.lannefen.imageuploader.tools.FileIcons;
import com.lannefen.imageuploader.tools.FileSystemRoots;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public final class FolderNode implements Comparable {

    File file;
    /**
     * 0 for filesystem roots, plus 1 for each level below.
     */
    int depth;
    String displayName;

    FileSystemView fileView = FileSystemView.getFileSystemView();
    Icon icon;

    Object[] children;

    /**
     * Returns null when listing throws SecurityException; FolderTreeModel's getChildCount then
     * reports 0 roots.
     */
    public static final Object[] listRoots() {
        Object[] roots = null;
        try {
            final File[] rootFiles = FileSystemRoots.listFiltered(null, 0);
            roots = new FolderNode[rootFiles.length];
            for (int i = 0; i < rootFiles.length; i++)
                roots[i] = new FolderNode(rootFiles[i], 0);
        } catch(SecurityException e) {
        }
        return roots;
    }

    public FolderNode(final File file, final int depth) {
        this.file = file;
        this.depth = depth;
    }

    public final void setDisplayName(final String name) {
        this.displayName = name;
    }

    
    public final String toString() {
        // The system name is cached in displayName, so after the first call only setDisplayName
        // changes what is shown.
        if (displayName == null || displayName == "") {
            displayName = fileView.getSystemDisplayName(file);
        }
        return displayName;
    }

    public final File getFile() {
        return file;
    }

    // Children are listed once and cached
    protected final Object[] loadChildren() {
        if (children != null) 
            return children;

        try {
            File[] folders;

            // true only from depth 2 down, that is, for nodes two or more levels below a root.
            final boolean deep = (depth > 1);
            folders = FileSystemRoots.listFilteredChildren(file, 0, deep);
            children = new FolderNode[folders.length];

            if (children != null) {
                for (int i = 0; i < folders.length; i++) {
                    children[i] = new FolderNode(folders[i], depth + 1);
                }
            }
        } catch(SecurityException e) {
        }
        // When listFilteredChildren throws SecurityException, children stays null and the next
        // call tries again.
        return children;
    }

    public final Icon getIcon() {
        if (icon == null) {
            // The second argument is true only for nodes at depth 0 to 2.
            icon = FileIcons.getFileIcon(file, depth <= 2);
        }
        return icon;
    }

    // A node counts as a leaf only after its children were loaded and found empty
    public final boolean isLeaf() {
        // An unloaded node is never a leaf, so the tree shows an expand handle until expanding it
        // loads the children.
        if (file == null) return false;
        
        if (children == null) return false;

        if (children.length > 0) return false;

        return true;
    }

    
    /**
     * Any non-FolderNode argument makes this node compare greater. Otherwise the order is
     * File.compareTo on the two files.
     */
    public final int compareTo(final Object o) {
        if (o.getClass() != FolderNode.class) return 1;
        if (file == null) return -1;
        return file.compareTo(((FolderNode)o).getFile());
    }

}
