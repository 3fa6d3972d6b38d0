/*
 * Folder-browsing JTree over a FolderTreeModel whose root is hidden, so the top level shows
 * filesystem roots. Each selection change is saved to user preferences as one absolute path per
 * level and then passed to the path listeners. reload walks the saved paths back down the model,
 * expanding each match and selecting the deepest one found. The Unix root names from setUploader
 * apply whether the roots are already loaded or not, since setRootNames relabels loaded nodes too.
 */
package com.lannefen.imageuploader.windows.foldertree;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.tools.SystemInfo;
import com.lannefen.imageuploader.tools.Utils;

import java.awt.Font;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class FolderTree extends PathListenerTree {

    protected ComponentContext uploader = null;

    /**
     * Created at field initialisation, before the constructor body, so setModel there can use it.
     */
    TreeModel treeModel = new FolderTreeModel();

    public final void setUploader(final ComponentContext uploader) {
        this.uploader = uploader;

        // On Unix the first two roots are named from getHomeFolderText and getRootFolderText. Both must be
        // non-null, and an empty value keeps the system name.
        if (this.uploader != null)
             if (SystemInfo.isUnix)
                 ((FolderTreeModel)treeModel).setRootNames(new String[] { this.uploader.getHomeFolderText(), this.uploader.getRootFolderText() });

        if (uploader != null) {
            setBackground(uploader.getPanelBackground());
        }
    }

    public FolderTree() {
        super();

        setModel(treeModel);
        setRootVisible(false);
        setShowsRootHandles(true);
        setScrollsOnExpand(true);
        // A single click expands or collapses a folder.
        setToggleClickCount(1);
        setFont(Utils.deriveFont(
							getFont(),
							SystemInfo.fontSizeDelta,
							0,
							0));

        // On Unix the renderer starts from a bold version of the tree font; the renderer then sets
        // the font for each node by depth.
        final FolderTreeCellRenderer renderer = new FolderTreeCellRenderer();
        if (SystemInfo.isUnix) {
            final Font font = getFont();
            renderer.setFont(new Font(font.getFontName(), font.getStyle() | Font.BOLD, font.getSize()));
        } else
            renderer.setFont(getFont());
        setCellRenderer(renderer);

        final TreeEventHandler handler = new TreeEventHandler();
        this.addTreeSelectionListener(handler);
        this.addTreeWillExpandListener(handler);

    }

    public final void reload() {
        restoreSelection();
    }

    
    // Stores the selected folder path in the user preferences as Item_0, Item_1, ...
    protected final void saveSelection(final TreePath path)
    {	
        // Only FolderNode entries are kept, so the hidden root is dropped and list index i is the
        // depth of the folder.
        ArrayList nodes = new ArrayList();
        
        Object[] pathNodes;

        if (path == null || (pathNodes = path.getPath()) == null)
            return;

        for (int i = 0; i < pathNodes.length; i++)
            if (pathNodes[i] instanceof FolderNode)
                nodes.add(pathNodes[i]);

        Preferences prefs = Preferences.userNodeForPackage(FolderTree.class);
        
        // Removes earlier keys from Item_0 upward, stopping at the first key that is missing or
        // empty.
        for (int i = 0; prefs.get("Item_" + i, "").compareToIgnoreCase("") != 0; i++)
            prefs.remove("Item_" + i);

        // A selection root -> A -> B stores Item_0 = root path, Item_1 = A's path and Item_2 = B's
        // path.
        for (int i = 0, size = nodes.size(); i < size; i++)
            prefs.put("Item_" + i, ((FolderNode)nodes.get(i)).getFile().getAbsolutePath());
    }

    
    // Expands and selects the path saved by saveSelection, as far as it still exists
    protected final void restoreSelection()
    {
        ArrayList savedPaths = new ArrayList();

        final Preferences prefs = Preferences.userNodeForPackage(FolderTree.class);

        int i = 0;

        // Reads consecutive keys from Item_0 until one is missing.
        String savedPath = prefs.get("Item_" + 0, "");
        while (savedPath != "") {
            savedPaths.add(savedPath);
            i++;
            savedPath = prefs.get("Item_" + i, "");
        }

        final FolderTreeModel model = (FolderTreeModel)this.getModel();
        Object node = model.getRoot();
        TreePath path = new TreePath(node);
            
        i = 0;

        int size = savedPaths.size();
        // At each level, this looks for the child whose absolute path equals the saved one,
        // ignoring case, then expands it and descends. The walk stops at the first level with no
        // match, leaving path at the deepest match. If nothing matches, only the hidden root is
        // selected. Reading children here lists folders from disk the first time.
        while (node != null && i < size) {
            final String levelPath = (String)savedPaths.get(i);
            final Object[] nodeChildren;
            if ((nodeChildren = model.getChildren(node)) == null)
                break;

            node = null;

            int length = nodeChildren.length;
            for (int j = 0; j < length; j++) {                
                if (levelPath.compareToIgnoreCase(((FolderNode)nodeChildren[j]).getFile().getAbsolutePath()) == 0 ) {
                    node = nodeChildren[j];
                    path = path.pathByAddingChild(nodeChildren[j]);
                    this.expandPath(path);
                    i++;
                    break;
                }
            }
        }

        setSelectionPath(path);
    }

		

    
    final class TreeEventHandler implements TreeWillExpandListener, TreeSelectionListener {

        private final FolderTree tree;

        TreeEventHandler() {
            tree = FolderTree.this;
        }

        
        public final void treeWillCollapse(final TreeExpansionEvent event) throws ExpandVetoException {
        }

        
        public final void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
        }
        
        /**
         * The new lead path is null when the selection is cleared. saveSelection then leaves the
         * preferences untouched, while the listeners still receive null.
         */
        public final void valueChanged(final TreeSelectionEvent event) {
            TreePath path = event.getNewLeadSelectionPath();
            tree.saveSelection(path);
            tree.firePathSelected(path);

        }
    }

}
