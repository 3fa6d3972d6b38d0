/*
 * Listener that is handed a Swing TreePath whenever the path changes.
 */
package com.lannefen.imageuploader.interfaces;

import java.util.EventListener;

import javax.swing.tree.TreePath;

public interface TreePathListener
	extends EventListener
{
	void onPathChanged(TreePath treePath);

}
