/*
 * Renderer that lets the default renderer set up the label, then swaps in the node's own icon and,
 * on Unix, sets the font by depth. Unselected rows take the tree's background and foreground, so
 * they match the colour setUploader gives the tree.
 */
package com.lannefen.imageuploader.windows.foldertree;

import com.lannefen.imageuploader.tools.SystemInfo;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class FolderTreeCellRenderer extends DefaultTreeCellRenderer {

    public final Component getTreeCellRendererComponent(final JTree tree,
									final Object value,
									final boolean sel,
									final boolean expanded,
									final boolean leaf, final int row,
									final boolean hasFocus)
    {
        // Called first, so the icon and font set below override the default ones.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        if (value == null) return this;
        try {
            if (value != null && value instanceof FolderNode) {

                final FolderNode node = (FolderNode)value;

                Icon icon = node.getIcon();
                if (icon != null)
                    setIcon(icon);

                // Top-level nodes are drawn bold, deeper ones without italic
                if (SystemInfo.isUnix) {
                    int styleBold = 0;int styleItalic = 0;
                    
                    if (node.depth == 0)
                        styleBold = Font.BOLD;
                    else
                        styleItalic = Font.ITALIC;

					final Font font = tree.getFont();
                    // The renderer component is shared, so the font is set on every call. With a
                    // plain tree font, a depth-0 node is drawn bold and a depth-2 node plain.
                    setFont(new Font(font.getFontName(), (font.getStyle() | styleBold) & ~styleItalic, font.getSize()));
                }
            }

        } catch(SecurityException e) {
        }

        // Selected rows keep the default selection colours.
        if (!sel) {
            setBackgroundNonSelectionColor(tree.getBackground());
            setForeground(tree.getForeground());
        }

        return this;
    }
}
