/*
 * JTree that keeps its own list of TreePathListener objects and lets subclasses notify them
 * through firePathSelected.
 */
package com.lannefen.imageuploader.windows.foldertree;

import com.lannefen.imageuploader.interfaces.TreePathListener;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;

public class PathListenerTree extends JTree
{

	
    protected EventListenerList pathListeners = new EventListenerList();

    
    public final void addPathListener(final TreePathListener listener)
    {
        pathListeners.add(TreePathListener.class, listener);
    }

    
    protected final void firePathSelected(final TreePath path)
    {
        final Object[] listeners = pathListeners.getListenerList();
        // The EventListenerList array alternates class and listener entries. The instanceof check
        // picks out the listeners and calls them in the order they were added.
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == this)
                continue;
            if (listeners[i] instanceof TreePathListener)
                ((TreePathListener)listeners[i]).onPathChanged(path);
        }
    }
}
