/*
 * Lays out and hit-tests a one-row cell of the thumbnail list. layoutHeader resets five
 * caller-owned rectangles and places a check box and an icon only in mode 1. It lets the text run
 * from the icon's right edge to x 199, applies the margins, and returns 200 by 16 plus twice each
 * margin. preferredSizeWithMode and getThumbnailView use throwaway rectangles to get only that
 * size. updateLayout fills the cell's own rectangles for its viewMode.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.tools.ExtendedRectangle;

import java.awt.Dimension;

public final class HeaderCell extends ThumbListItem {
    public HeaderCell(FileItemHolder holder, ComponentContext context, int mode) {
        super(holder, context, 3, mode);
    }

    public static final Dimension getThumbnailView(int marginX, int marginY) {
        return preferredSizeWithMode(marginX, marginY, 1);
    }

    public static final Dimension preferredSizeWithMode(int marginX, int marginY, int mode) {
        return layoutHeader(marginX, marginY, new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), mode);
    }

    public static final Dimension layoutHeader(int marginX, int marginY, ExtendedRectangle iconBounds, ExtendedRectangle highlightBounds, ExtendedRectangle textBounds, ExtendedRectangle checkBounds, ExtendedRectangle arrowBounds, int mode) {
        iconBounds.reset();
        highlightBounds.reset();
        textBounds.reset();
        checkBounds.reset();
        arrowBounds.reset();
        int iconLeft = 0;
        // The check box and its arrow area exist only when the logo setting is on and mode is 1.
        // The arrow area grows the check box by 2 sideways and 1 vertically, to x 0..18 and y
        // -1..15. The icon then starts 3 past the check box's right edge 16, at x 19.
        if (UploaderConfig.showLogo && mode == 1) {
            checkBounds.setEdges(2, 0, 16, 14);
            arrowBounds.copyFrom(checkBounds);
            arrowBounds.inflate(2, 1, 2, 1);
            iconLeft = checkBounds.getRight() + 3;
        }

        if (mode == 1) {
            iconBounds.setEdges(iconLeft, 0, iconLeft + 16, 16);
            highlightBounds.copyFrom(iconBounds);
            highlightBounds.inflate(0, 0, 0, 0);
        }

        // In modes other than 1 the icon rectangle stays as reset, so the text starts at that
        // reset rectangle's right edge.
        textBounds.setEdges(iconBounds.getRight() + 0, 0, 199, 16);
        iconBounds.translate(marginX, marginY);
        highlightBounds.translate(marginX, marginY);
        textBounds.translate(marginX, marginY);
        checkBounds.translate(marginX, marginY);
        arrowBounds.translate(marginX, marginY);
        return new Dimension(200 + 2 * marginX, 16 + 2 * marginY);
    }

    public final void updateLayout() {
        this.showCheck = true;
        this.showDescription = false;
        // Margins 2 and 0 give a 204 by 16 cell.
        this.preferredSize = layoutHeader(2, 0, this.iconOffset, this.highlightBounds, this.textBounds, this.checkBounds, this.arrowBounds, this.viewMode);
        super.updateLayout();
    }

    public final boolean containsPoint(int x, int y) {
        // Only the vertical position is tested, so any x within the row height counts as a hit.
        return y >= 0 && y <= this.preferredSize.height - 0;
    }
}
