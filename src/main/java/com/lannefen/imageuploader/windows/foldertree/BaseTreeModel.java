/*
 * Skeleton TreeModel that holds a fixed root and a listener list, leaving getChild and
 * getChildCount to subclasses. isLeaf and getIndexOfChild are built on those two methods.
 * Listeners are stored and removed here, but this class fires no events.
 */
package com.lannefen.imageuploader.windows.foldertree;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public abstract class BaseTreeModel implements TreeModel {
    protected Object root;
    protected EventListenerList modelListeners = new EventListenerList();

    public BaseTreeModel(final Object root) {
        this.root = root;
    }

    
    public final Object getRoot() {
        return root;
    }

    
    /**
     * A node with no children counts as a leaf unless a subclass overrides this.
     */
    public boolean isLeaf(final Object node) {
        return (getChildCount(node) == 0);
    }

    
    /**
     * Edits made through the tree are ignored.
     */
    public void valueForPathChanged(final TreePath path, final Object newValue) {}

    
    /**
     * Linear search by equals that re-reads getChildCount on every pass; returns -1 when the child
     * is not found or the parent has no children.
     */
    public final int getIndexOfChild(final Object parent, final Object child) {
        for (int i = 0; i < getChildCount(parent); i++)
            if (getChild(parent, i).equals(child))
                return i;
        return -1;
    }

    
    public final void addTreeModelListener(final TreeModelListener listener) {
        modelListeners.add(TreeModelListener.class, listener);
    }

    
    public final void removeTreeModelListener(final TreeModelListener listener) {
        modelListeners.remove(TreeModelListener.class, listener);
    }

}
