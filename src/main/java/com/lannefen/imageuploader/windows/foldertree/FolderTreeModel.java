/*
 * Tree model whose invisible root has the filesystem roots from FolderNode.listRoots as children;
 * every other node loads its own children through FolderNode.loadChildren. The root list is
 * fetched once and cached in children. Optional rootNames relabel top-level nodes by position,
 * both when the roots are first loaded and when setRootNames is called after that.
 */
package com.lannefen.imageuploader.windows.foldertree;

import java.util.ArrayList;

import javax.swing.tree.TreePath;

public final class FolderTreeModel extends BaseTreeModel {

    Object hiddenRoot;
    Object[] children;
    
    /**
     * Entry i names root i; an empty string keeps the system name.
     */
    ArrayList rootNames = new ArrayList();

    public FolderTreeModel() {
        // The root is a bare Object, recognised only by identity through hiddenRoot.
        super(new Object());
        hiddenRoot = getRoot();
    }

    // Non-empty names replace the system display names of the top-level nodes
    final void setRootNames(final String[] rootNames) {
        this.rootNames.clear();
        if (rootNames != null) {
            for (int i = 0; i < rootNames.length; i++)
                this.rootNames.add(rootNames[i]);
        
        }
        if (children != null) {
            // Only the first min(roots, names) nodes are touched: with 3 roots and 2 names, only
            // the first two roots can be renamed.
            for (int i = 0; i < Math.min(children.length, this.rootNames.size()); i++)
                if (((String)this.rootNames.get(i)).length() > 0)
                ((FolderNode)children[i]).setDisplayName(this.rootNames.get(i).toString());
        }
    }

    
    protected final Object[] getChildren(final Object parent) {
            // A null parent is treated the same as the hidden root.
            if (parent == null || parent == hiddenRoot) {
                if (children == null) {
                    children = FolderNode.listRoots();

                    if (children != null) {
                        for (int i = 0; i < Math.min(children.length, rootNames.size()); i++) 
                            if (((String)this.rootNames.get(i)).length() > 0)
                            ((FolderNode)children[i]).setDisplayName(this.rootNames.get(i).toString());
                    }

                }
                return children;
            } else {
                final FolderNode node = (FolderNode)parent;
                return node.loadChildren();
            }
    }

    
    public final Object getChild(final Object parent, final int index) {
        // index must lie within getChildCount(parent).
        return getChildren(parent)[index];
    }

    
    public final int getChildCount(final Object parent) {
        Object [] nodes;

        if ((nodes = getChildren(parent)) == null) 
            return 0;
        else
            return nodes.length;
    }

    
    public final boolean isLeaf(final Object node) {
        // The hidden root is never a leaf, so the top level can always expand. Other nodes use
        // FolderNode.isLeaf rather than a child count, so drawing a folder does not list its
        // contents.
        if (node == null || node == hiddenRoot) return false;
        final FolderNode fdNode = (FolderNode)node;
        return fdNode.isLeaf();
    }

    
    public final void valueForPathChanged(final TreePath path, final Object newValue) {
    }
}
