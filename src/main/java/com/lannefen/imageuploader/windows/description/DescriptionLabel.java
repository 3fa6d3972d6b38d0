/*
 * Label that shows one item's description and opens DescriptionDialog to edit it. setUploader,
 * setItem and setBoundsAndSize must all be called before the label is painted or clicked, because
 * paint and openDialogAt read uploader and item, and paint takes every size from preferredSize.
 * After the modal dialog closes, a confirmed text is written back to the item and the holder's
 * owner is repainted.
 */
package com.lannefen.imageuploader.windows.description;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.tools.ExtendedRectangle;
import com.lannefen.imageuploader.tools.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JLabel;

public final class DescriptionLabel extends JLabel {
    /**
     * Mirrors the bounds passed to setBoundsAndSize. It is the only size paint uses, and
     * getPreferredSize returns this same object rather than a copy.
     */
    protected Dimension preferredSize = new Dimension(0, 0);
    protected FileItemHolder item = null;

    protected ComponentContext uploader = null;

    
    public final void setUploader(final ComponentContext uploader) {
        this.uploader = uploader;
    }

    
    public final void setBoundsAndSize(final ExtendedRectangle r) {
        this.setBounds(r);
        preferredSize.setSize(r.width, r.height);
    }

    
    public final Dimension getPreferredSize() {
        return preferredSize;
    }

    
    public final void setItem(final FileItemHolder item) {
        this.item = item;
    }

    
    // Shows the description in a framed white box, or the placeholder text when it is empty
    public final void paint(final Graphics g) {

        final ExtendedRectangle r = new ExtendedRectangle(0, 0, preferredSize.width, preferredSize.height);
        // With a description, the text is drawn inside the one-pixel frame: a 100x20 label gives a
        // 98x18 text rectangle at (1,1).
        if (item.getDescription().length() > 0)
         {
            g.setColor(new Color(255, 255, 255));
            g.fillRect(0, 0, preferredSize.width, preferredSize.height);

            g.setColor(new Color(0, 0, 0));
            g.drawLine(0, 0, preferredSize.width - 1, 0);
            g.drawLine(preferredSize.width - 1, 0, preferredSize.width - 1, preferredSize.height - 1);
            g.drawLine(preferredSize.width - 1, preferredSize.height - 1, 0, preferredSize.height - 1);
            g.drawLine(0, preferredSize.height - 1, 0, 0);

            final ExtendedRectangle itemRect = new ExtendedRectangle(1, 1, preferredSize.width - 2, preferredSize.height - 2);    
            
            Utils.drawText(g,
                item.getDescription(),
                itemRect,
                new Color(0, 0, 0), null);
        } else
        {
            // With no description, the prompt text is drawn in dark blue over the panel
            // background, using the full label area.
            g.setColor(uploader.getPanelBackground());
            g.fillRect(0, 0, preferredSize.width, preferredSize.height);
                        
            Utils.drawText(g, uploader.getEditDescriptionText(), r, new Color(0, 0, 100), null);
        }
    }

    
    /**
     * eventId is ignored, so every click kind opens the dialog at p.
     */
    public final void onClick(final int eventId, final Point p) {
        openDialogAt(p);
    }

    
    // Opens the edit dialog at the given point, kept inside the screen
    protected final void openDialogAt(final Point point) {
        // The dialog's constructor sizes it from the holder, which is the same width and height
        // the clamping below relies on.
        DescriptionDialog descriptionDialog = new DescriptionDialog(uploader, item.getDescription());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();         

        // Negative coordinates go to 0 first, then the far edge is pulled back onto the screen.
        // With a screen width of 1280, a dialog width of 300 and x at 1100, x becomes 980. When
        // the dialog is wider than the screen, this second step runs last and leaves x negative.
        point.x = Math.max(0, point.x);
        point.y = Math.max(0, point.y);            

        if (point.x + uploader.getDialogHolder().getWidth() > screenSize.width)
            point.x = screenSize.width - uploader.getDialogHolder().getWidth();            

        if (point.y + uploader.getDialogHolder().getHeight() > screenSize.height)
            point.y = screenSize.height - uploader.getDialogHolder().getHeight();            

        descriptionDialog.setLocation(point);            
        // Blocks here until the modal dialog is disposed.
        descriptionDialog.setVisible(true);             

        // A cancelled dialog leaves the item's description unchanged.
        if (descriptionDialog.isConfirmed())
            item.setDescription(descriptionDialog.getText());
        
        // The owner is repainted so the label shows the new text or the prompt.
        if (uploader.getDialogHolder().getOwner() != null)
        	uploader.getDialogHolder().getOwner().repaint();
    }
}
