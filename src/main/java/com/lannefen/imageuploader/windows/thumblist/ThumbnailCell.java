/*
 * Lays out, paints and hit-tests one file tile of the thumbnail list. layoutRegions stacks up to
 * four optional bands into fifteen caller-owned rectangles: an image well with overlay buttons, a
 * name band, a spacer band and a description band. It returns the padded size, and updateLayout
 * feeds it the current settings. paint draws the tile through paintItem, then overlays the
 * description editor. It then refreshes the size-rule color swatches through getFileSize, draws
 * them in the badge area, and finishes with the check box. The swatch list and the inputs it was
 * built from are cached in fields between paints.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.tools.ExtendedRectangle;
import com.lannefen.imageuploader.tools.Utils;
import com.lannefen.imageuploader.windows.ColorSwatchUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public final class ThumbnailCell extends ThumbListItem {
    /**
     * Colors from ColorSwatchUtils.pickColors for the current image size, or null; drawn only
     * while hasThumbnails is true.
     */
    ArrayList thumbnails;
    /**
     * Set once getFileSize has cached its inputs; with the three cached values below it decides
     * when swatches are rebuilt.
     */
    boolean layoutCached;
    boolean hasThumbnails;
    int cachedWidth;
    int cachedHeight;
    int cachedThumbSize;

    /**
     * Only the returned size matters, since all fifteen rectangles are fresh and dropped. Note the
     * parameter order differs from layoutRegions, which takes hasAllowedTypes before the margins.
     */
    public static final Dimension layoutWithDefaults(int size, int swatchCount, int marginX, int marginY, boolean hasAllowedTypes, boolean showThumbnail, boolean showTitle, boolean showBorder, boolean showLabels) {
        return layoutRegions(size, swatchCount, hasAllowedTypes, marginX, marginY, showThumbnail, showTitle, showBorder, showLabels, new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0), new ExtendedRectangle(0, 0, 0, 0));
    }

    // Places all regions of the cell into the given rectangles and returns the cell size including margins.
    public static final Dimension layoutRegions(int size, int swatchCount, boolean hasAllowedTypes, int marginX, int marginY, boolean showThumbnail, boolean showTitle, boolean showBorder, boolean showLabels, ExtendedRectangle iconOffset, ExtendedRectangle highlightBounds, ExtendedRectangle textBounds, ExtendedRectangle contentBounds, ExtendedRectangle descriptionBounds, ExtendedRectangle dragOrigin, ExtendedRectangle thumbBounds, ExtendedRectangle captionBounds, ExtendedRectangle checkBounds, ExtendedRectangle arrowBounds, ExtendedRectangle badgeBounds, ExtendedRectangle frameBounds, ExtendedRectangle selectHitBounds, ExtendedRectangle marginBounds, ExtendedRectangle expandHitBounds) {
        iconOffset.reset();
        highlightBounds.reset();
        textBounds.reset();
        contentBounds.reset();
        descriptionBounds.reset();
        dragOrigin.reset();
        thumbBounds.reset();
        captionBounds.reset();
        checkBounds.reset();
        arrowBounds.reset();
        badgeBounds.reset();
        frameBounds.reset();
        selectHitBounds.reset();
        marginBounds.reset();
        expandHitBounds.reset();
        // left and right hold the horizontal extent of the bands, and bottom holds the next free
        // y. Without the image well, the bands span 0..size and start at y 0.
        int left = 0;
        int right = size;
        int bottom = 0;
        // With size 100, the well is x 5..105 and y 5..105, and its highlight is 0..110. The check
        // box sits 5 inside the top left corner, at 10..23. The badge ends 5 inside the top right
        // corner, sized by ColorSwatchUtils.swatchSize. Two 17-wide, 20-high buttons sit 5 inside
        // the bottom corners, at x 10..27 and 83..100 with y 80..100, each with a larger hit area.
        if (showThumbnail) {
            iconOffset.setEdges(5, 5, 5 + size, 5 + size);
            highlightBounds.copyFrom(iconOffset);
            highlightBounds.inflate(5, 5, 5, 5);
            left = iconOffset.getLeft();
            right = iconOffset.getRight();
            bottom = highlightBounds.getBottom();
            checkBounds.setEdges(iconOffset.getLeft() + 5, iconOffset.getTop() + 5, iconOffset.getLeft() + 5 + 13, iconOffset.getTop() + 5 + 13);
            arrowBounds.copyFrom(checkBounds);
            arrowBounds.inflate(1, 1, 1, 1);
            Dimension swatchSize = ColorSwatchUtils.swatchSize(swatchCount);
            badgeBounds.setEdges(iconOffset.getRight() - swatchSize.width - 5, iconOffset.getTop() + 5, iconOffset.getRight() - 5, iconOffset.getTop() + 5 + swatchSize.height);
            frameBounds.setEdges(left + 5, iconOffset.getBottom() - 5 - 17 - 3, left + 5 + 17, iconOffset.getBottom() - 5);
            selectHitBounds.copyFrom(frameBounds);
            selectHitBounds.inflate(1, 1, 1, 1);
            marginBounds.setEdges(iconOffset.getRight() - 5 - 17, iconOffset.getBottom() - 5 - 17 - 3, iconOffset.getRight() - 5, iconOffset.getBottom() - 5);
            expandHitBounds.copyFrom(marginBounds);
            expandHitBounds.inflate(5, 5, 5, 5);
        }
        // Each band starts at the current bottom. With size 100, the name band is y 110..130 and
        // the spacer is 135..155 inside 130..160. The description is 165..185 inside 160..190.
        if (showTitle) {
            textBounds.setEdges(left + 0, bottom + 0 + 0, right - 0, bottom + 0 + 0 + 20);
            contentBounds.copyFrom(textBounds);
            contentBounds.inflate(0, 0, 0, 0);
            bottom = contentBounds.getBottom();
        }
        if (showBorder) {
            thumbBounds.setEdges(left + 5, bottom + 0 + 5, right - 5, bottom + 0 + 5 + 20);
            captionBounds.copyFrom(thumbBounds);
            captionBounds.inflate(5, 5, 5, 5);
            bottom = captionBounds.getBottom();
        }
        if (showLabels) {
            descriptionBounds.setEdges(left + 5, bottom + 0 + 5, right - 5, bottom + 0 + 5 + 20);
            dragOrigin.copyFrom(descriptionBounds);
            dragOrigin.inflate(5, 5, 5, 5);
        }
        // Merging every region gives the content extent, whose width and height are read before
        // any shifting.
        ExtendedRectangle union;
        (union = new ExtendedRectangle()).reset();
        union.unionWith(iconOffset);
        union.unionWith(highlightBounds);
        union.unionWith(textBounds);
        union.unionWith(contentBounds);
        union.unionWith(descriptionBounds);
        union.unionWith(dragOrigin);
        union.unionWith(thumbBounds);
        union.unionWith(captionBounds);
        union.unionWith(checkBounds);
        union.unionWith(arrowBounds);
        union.unionWith(badgeBounds);
        union.unionWith(frameBounds);
        union.unionWith(selectHitBounds);
        union.unionWith(marginBounds);
        union.unionWith(expandHitBounds);
        union.inflate(0, 0, marginX, marginY);
        int width = union.width;
        int height = union.height;
        // A badge wider than the well starts left of 0: size 40 with a 50-wide swatch block gives
        // a left edge of 45 - 50 - 5 = -10. In that case every region is shifted so the extent
        // starts at 0. The union itself is not moved, since only its width and height feed the
        // result.
        if (union.getLeft() < 0 || union.getTop() < 0) {
            int dx = -union.getLeft();
            int dy = -union.getTop();
            iconOffset.translate(dx, dy);
            highlightBounds.translate(dx, dy);
            textBounds.translate(dx, dy);
            contentBounds.translate(dx, dy);
            descriptionBounds.translate(dx, dy);
            dragOrigin.translate(dx, dy);
            thumbBounds.translate(dx, dy);
            captionBounds.translate(dx, dy);
            checkBounds.translate(dx, dy);
            arrowBounds.translate(dx, dy);
            badgeBounds.translate(dx, dy);
            frameBounds.translate(dx, dy);
            selectHitBounds.translate(dx, dy);
            marginBounds.translate(dx, dy);
            expandHitBounds.translate(dx, dy);
        }
        // With size 100, margins 7 and all bands on, the extent is 110 by 190, so the cell
        // measures 124 by 204.
        iconOffset.translate(marginX, marginY);
        highlightBounds.translate(marginX, marginY);
        textBounds.translate(marginX, marginY);
        contentBounds.translate(marginX, marginY);
        descriptionBounds.translate(marginX, marginY);
        dragOrigin.translate(marginX, marginY);
        thumbBounds.translate(marginX, marginY);
        captionBounds.translate(marginX, marginY);
        checkBounds.translate(marginX, marginY);
        arrowBounds.translate(marginX, marginY);
        badgeBounds.translate(marginX, marginY);
        frameBounds.translate(marginX, marginY);
        selectHitBounds.translate(marginX, marginY);
        marginBounds.translate(marginX, marginY);
        expandHitBounds.translate(marginX, marginY);
        union.inflate(0, 0, 2 * marginX, 2 * marginY);
        // The measured union already holds the right and bottom margin; the returned size adds
        // the left and top one.
        return new Dimension(width + marginX, height + marginY);
    }

    /**
     * Nothing is cached yet, so the first getFileSize call with size rules configured builds the
     * swatches.
     */
    public ThumbnailCell(FileItemHolder holder, ComponentContext context) {
        super(holder, context, 0);
        this.thumbnails = null;
        this.layoutCached = false;
        this.hasThumbnails = false;
        this.cachedWidth = 0;
        this.cachedHeight = 0;
        this.cachedThumbSize = 0;
    }

    public final void updateLayout() {
        this.showCheck = true;
        this.showDescription = true;
        // The margins of 7 match containsPoint. The band flags come from the thumbnail-area,
        // file-name, spacer-band and description settings, and the swatch count from the size-rule
        // count.
        this.preferredSize = layoutRegions(this.settings2.getPreviewThumbnailSize(), this.settings2.getSizeRuleCount(), this.settings2.getSizeRules().length() > 0, 7, 7, this.settings2.isShowThumbnailArea(), this.settings2.isShowFileNames(), this.settings2.isShowSpacerBand(), this.settings2.isShowDescriptions(), this.iconOffset, this.highlightBounds, this.textBounds, this.contentBounds, this.descriptionBounds, this.dragOrigin, this.thumbBounds, this.captionBounds, this.checkBounds, this.arrowBounds, this.badgeBounds, this.frameBounds, this.selectHitBounds, this.marginBounds, this.expandHitBounds);
        super.updateLayout();
    }

    protected final boolean paintItem(Graphics graphics, ExtendedRectangle area) {
        Color background;
        // Checked and marked items get the selection color, checked but unmarked ones the inactive
        // selection color, and others the panel background. The first two come from system colors
        // when that setting is on.
        if (this.item.isChecked()) {
            if (this.item.isMarked()) {
                background = this.settings2.isUseSystemColors() ? new Color(SystemColor.textHighlight.getRGB()) : this.settings2.getSelectionColor();
            } else {
                background = this.settings2.isUseSystemColors() ? new Color(SystemColor.inactiveCaptionBorder.getRGB()) : this.settings2.getInactiveSelectionColor();
            }
        } else {
            background = this.settings2.getPanelBackground();
        }
        Color frameColor;
        if (this.pressed) {
            frameColor = this.settings2.getThumbnailHoverFrameColor();
        } else {
            frameColor = this.settings2.getThumbnailFrameColor();
        }
        try {
            byte padding = 4;
            ExtendedRectangle bounds;
            (bounds = new ExtendedRectangle()).copyFrom(this.iconOffset);
            // Painting goes from the outside in: the area is cleared, then the well grown by 4 is
            // filled with the frame color. Next the well grown by 3 gets the background, and the
            // well itself gets the panel background. This leaves a 1-pixel frame around a 3-pixel
            // selection ring.
            graphics.setColor(this.settings2.isUseSystemColors() ? this.normalBackground : this.settings2.getPanelBackground());
            graphics.fillRect(area.x, area.y, area.width, area.height);
            bounds.inflate(padding, padding, padding, padding);
            graphics.setColor(frameColor);
            graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            // The dashed focus outline lies one pixel outside the frame, and the deflate restores
            // bounds for the steps below.
            if (this.item.isFocused() && this.item.isMarked()) {
                graphics.setColor(new Color(0, 0, 0));
                bounds.inflate(1, 1, 1, 1);
                BasicGraphicsUtils.drawDashedRect(graphics, bounds.x, bounds.y, bounds.width, bounds.height);
                bounds.deflate(1, 1, 1, 1);
            }
            bounds.deflate(1, 1, 1, 1);
            graphics.setColor(background);
            graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            bounds.inflate(1, 1, 1, 1);
            bounds.deflate(padding, padding, padding, padding);
            graphics.setColor(this.settings2.getPanelBackground());
            graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            Image image;
            Point position;
            Icon icon;
            // A loaded image is drawn unscaled and centered: a 60 by 40 image in a 100 by 100 well
            // starts 20 right and 30 down. A larger image gets negative offsets and overhangs the
            // well.
            if (this.item.requestImage() != null) {
                image = this.item.requestImage();
                position = new Point(this.iconOffset.getLeft() + (this.iconOffset.width - image.getWidth(null)) / 2, this.iconOffset.getTop() + (this.iconOffset.height - image.getHeight(null)) / 2);
                graphics.drawImage(image, position.x, position.y, null);
            } else if (this.item.requestIcon() != null) {
                icon = this.item.getIcon();
                // Icons are centered in a square of getPreviewThumbnailSize() size measured from the clamped image
                // corner, not from the image area's own width.
                position = new Point(Math.max(0, this.iconOffset.getLeft()) + (this.settings2.getPreviewThumbnailSize() - icon.getIconWidth()) / 2, Math.max(0, this.iconOffset.getTop()) + (this.settings2.getPreviewThumbnailSize() - icon.getIconHeight()) / 2);
                icon.paintIcon(this, graphics, position.x, position.y);
            } else if (this.item.getSettings().getIconSet().logo16Icon != null) {
                icon = this.item.getSettings().getIconSet().logo16Icon;
                position = new Point(Math.max(0, this.iconOffset.getLeft()) + (this.settings2.getPreviewThumbnailSize() - icon.getIconWidth()) / 2, Math.max(0, this.iconOffset.getTop()) + (this.settings2.getPreviewThumbnailSize() - icon.getIconHeight()) / 2);
                icon.paintIcon(this, graphics, position.x, position.y);
            }
            Color textColor;
            // Text color follows the same checked and marked cascade, with a focus color for
            // focused unchecked items.
            if (this.item.isChecked()) {
                if (this.item.isMarked()) {
                    textColor = this.settings2.isUseSystemColors() ? new Color(SystemColor.textHighlightText.getRGB()) : this.settings2.getSelectionTextColor();
                } else {
                    textColor = this.settings2.isUseSystemColors() ? new Color(SystemColor.textText.getRGB()) : this.settings2.getInactiveSelectionTextColor();
                }
            } else if (this.item.isFocused()) {
                textColor = this.settings2.isUseSystemColors() ? new Color(SystemColor.textText.getRGB()) : this.settings2.getFocusTextColor();
            } else {
                textColor = this.settings2.isUseSystemColors() ? new Color(SystemColor.textText.getRGB()) : this.settings2.getPanelForeground();
            }
            graphics.setColor(textColor);
            if (this.settings2.isShowFileNames()) {
                String prefix = " ";
                // The name is padded with a space on each side and centered in the name band over
                // the selection background.
                Utils.drawText(graphics, new StringBuffer().append(new StringBuffer().append(prefix).append(this.item.getDisplayName()).toString()).append(" ").toString(), this.textBounds, graphics.getColor(), background, SwingConstants.CENTER);
            }
            boolean large = this.item.isLarge();
            boolean locked = this.item.isLocked();
            boolean hidden = this.item.isHidden();
            // Labels appear only for kind 0 with descriptions shown. Large wins over locked, and
            // locked over hidden, so at most one label is drawn.
            if (this.item.getKind() == 0 && this.settings2.isShowDescriptions()) {
                if (large || locked || hidden) {
                    graphics.setColor(this.item.isFocused() ? (this.item.isChecked() ? this.settings2.getFocusSelectionLabelColor() : this.settings2.getFocusLabelColor()) : (this.item.isChecked() ? this.settings2.getSelectionLabelColor() : this.settings2.getLabelColor()));
                    String label = "";
                    if (large) {
                        label = this.settings2.getLargeFileText();
                    } else if (locked) {
                        label = this.settings2.getLockedFileText();
                    } else if (hidden) {
                        label = this.settings2.getHiddenFileText();
                    }
                    // drawString positions by baseline, so the label's baseline lies on the
                    // description band's bottom edge.
                    graphics.drawString(label, this.descriptionBounds.x, this.descriptionBounds.getBottom());
                }
            }
            // Rotate buttons show only while pressed on a previewable item that is not large,
            // locked or hidden. Rotate right goes in the left button area and rotate left in the
            // right one, each switching to its non-black icon while hovered.
            if (this.item.isPreviewable() && this.pressed && !this.item.isLarge() && !this.item.isLocked() && !this.item.isHidden()) {
                if (!this.hoverCheck) {
                    this.item.getSettings().getIconSet().rotateRightBlackIcon.paintIcon(this, graphics, this.frameBounds.x, this.frameBounds.y);
                } else {
                    this.item.getSettings().getIconSet().rotateRightIcon.paintIcon(this, graphics, this.frameBounds.x, this.frameBounds.y);
                }
                if (!this.hoverExpand) {
                    this.item.getSettings().getIconSet().rotateLeftBlackIcon.paintIcon(this, graphics, this.marginBounds.x, this.marginBounds.y);
                } else {
                    this.item.getSettings().getIconSet().rotateLeftIcon.paintIcon(this, graphics, this.marginBounds.x, this.marginBounds.y);
                }
            }
        } catch (Exception ignored) {
        }
        // An exception while painting silently ends the rest of the tile; true is returned in
        // every case.
        return true;
    }

    public final void paint(Graphics graphics) {
        // The item is painted over the whole cell first, so the editor, swatches and check box
        // drawn afterwards stay on top.
        this.paintItem(graphics, new ExtendedRectangle(0, 0, this.preferredSize.width, this.preferredSize.height));
        if (this.descriptionEditor != null) {
            // The editor paints through a copy translated and clipped to the description band,
            // which is disposed afterwards.
            Graphics editorGraphics = graphics.create(this.descriptionBounds.x, this.descriptionBounds.y, this.descriptionBounds.width, this.descriptionBounds.height);
            this.descriptionEditor.paint(editorGraphics);
            editorGraphics.dispose();
        }
        // Swatches are refreshed lazily during paint, which can also recompute preferredSize and
        // the regions.
        this.getFileSize();
        if (this.hasThumbnails) {
            ColorSwatchUtils.drawSwatches(graphics, this.badgeBounds.x, this.badgeBounds.y, this.settings2, this.thumbnails);
        }
        super.paintCheckBox(graphics);
    }

    public final boolean containsPoint(int x, int y) {
        // Hits exclude the 7-pixel margins, edges included: for a 124 by 204 cell that is x 7..117
        // and y 7..197.
        return x >= 7 && x <= this.preferredSize.width - 7 && y >= 7 && y <= this.preferredSize.height - 7;
    }

    // Recomputes the color swatches when the image dimensions or the swatch setting change.
    final void getFileSize() {
        // Because && binds tighter than ||, a change in rule count alone triggers a rebuild. Going
        // from 2 rules to 0 clears the swatches once; the next call sees 0 equal to the cached 0
        // and skips. With rules present, the first call or a new image width or height also
        // triggers it.
        if (this.settings2.getSizeRuleCount() > 0 && (!this.layoutCached || this.cachedWidth != this.item.getImageWidth() || this.cachedHeight != this.item.getImageHeight()) || this.cachedThumbSize != this.settings2.getSizeRuleCount()) {
            this.thumbnails = null;
            this.hasThumbnails = false;
            // Inputs are cached before the checks below, so an item yielding no swatches, such as
            // one with width 0, is not retried until its size or the rule count changes.
            this.layoutCached = true;
            this.cachedWidth = this.item.getImageWidth();
            this.cachedHeight = this.item.getImageHeight();
            this.cachedThumbSize = this.settings2.getSizeRuleCount();
            if (this.settings2 != null && this.settings2.getSizeRuleCount() > 0 && this.item.getKind() == 0 && !this.item.isLarge() && !this.item.isLocked() && !this.item.isHidden() && this.item.getImageWidth() > 0 && this.item.getImageHeight() > 0) {
                ArrayList entries = ColorSwatchUtils.parseEntries(this.settings2.getSizeRules());
                if (entries != null && entries.size() > 0) {
                    // The regions are laid out again so the badge fits the current swatch count
                    // before colors are picked from the three fit colors, the rules and the image
                    // size.
                    this.preferredSize = layoutRegions(this.settings2.getPreviewThumbnailSize(), this.settings2.getSizeRuleCount(), this.settings2.getSizeRules().length() > 0, 7, 7, this.settings2.isShowThumbnailArea(), this.settings2.isShowFileNames(), this.settings2.isShowSpacerBand(), this.settings2.isShowDescriptions(), this.iconOffset, this.highlightBounds, this.textBounds, this.contentBounds, this.descriptionBounds, this.dragOrigin, this.thumbBounds, this.captionBounds, this.checkBounds, this.arrowBounds, this.badgeBounds, this.frameBounds, this.selectHitBounds, this.marginBounds, this.expandHitBounds);
                    this.thumbnails = ColorSwatchUtils.pickColors(this.settings2.getSizeTooSmallColor(), this.settings2.getSizeFitsScaledColor(), this.settings2.getSizeFitsColor(), entries, this.item.getImageWidth(), this.item.getImageHeight());
                    // A null or empty result leaves hasThumbnails false, so paint draws no
                    // swatches.
                    if (this.thumbnails != null && this.thumbnails.size() > 0) {
                        this.hasThumbnails = true;
                    }
                }
            }
        }
    }
}
