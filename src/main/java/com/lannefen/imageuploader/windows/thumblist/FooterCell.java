/*
 * Lays out and hit-tests a fixed-size cell of the thumbnail list. layoutFooter resets five
 * caller-owned rectangles and gives them constant positions. It then shifts them by the margins
 * and returns the padded size. getThumbnailView runs it on throwaway rectangles only to get that
 * size, and updateLayout runs it on the cell's own inherited rectangles.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.tools.ExtendedRectangle;

import java.awt.Dimension;

public final class FooterCell extends ThumbListItem {
    public FooterCell(FileItemHolder holder, ComponentContext context) {
        super(holder, context, 1);
    }

    public static final Dimension getThumbnailView(int marginX, int marginY) {
        return layoutFooter(marginX, marginY, new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0));
    }

    public static final Dimension layoutFooter(int marginX, int marginY, ExtendedRectangle iconBounds, ExtendedRectangle highlightBounds, ExtendedRectangle textBounds, ExtendedRectangle checkBounds, ExtendedRectangle arrowBounds) {
        iconBounds.reset();
        highlightBounds.reset();
        textBounds.reset();
        checkBounds.reset();
        arrowBounds.reset();
        byte iconWidth = 16;
        byte iconHeight = 16;
        byte checkSize = 13;
        // In edge terms before the margin shift, the icon spans x 37..53 and y 3..19. The
        // highlight grows it by 3 to 34..56 and 0..22. The check box ends 3 left of the highlight,
        // at x 18..31 and y 5..18. The arrow area grows that by 2, to 16..33 and 3..20.
        iconBounds.setEdges(37, 3, 37 + iconWidth, 3 + iconHeight);
        highlightBounds.copyFrom(iconBounds);
        highlightBounds.inflate(3, 3, 3, 3);
        checkBounds.setEdges(highlightBounds.x - 3 - checkSize, 5, highlightBounds.x - 3, 5 + checkSize);
        arrowBounds.copyFrom(checkBounds);
        arrowBounds.inflate(2, 2, 2, 2);
        // Text band under the highlight: x 1..89, y 29..43.
        textBounds.setEdges(1, 29, 89, 29 + 14);
        iconBounds.translate(marginX, marginY);
        highlightBounds.translate(marginX, marginY);
        textBounds.translate(marginX, marginY);
        checkBounds.translate(marginX, marginY);
        arrowBounds.translate(marginX, marginY);
        return new Dimension(90 + 2 * marginX, 45 + 2 * marginY);
    }

    public final void updateLayout() {
        this.showCheck = true;
        this.showDescription = false;
        // Margins 5 and 2 give a 100 by 49 cell. The rectangles and preferredSize are set before
        // the superclass's updateLayout runs.
        this.preferredSize = layoutFooter(5, 2, this.iconOffset, this.highlightBounds, this.textBounds, this.checkBounds, this.arrowBounds);
        super.updateLayout();
    }

    public final boolean containsPoint(int x, int y) {
        // Hits exclude the margins, edges included: for the 100 by 49 cell that is x 5..95 and y
        // 2..47.
        return x >= 5 && x <= this.preferredSize.width - 5 && y >= 2 && y <= this.preferredSize.height - 2;
    }
}
