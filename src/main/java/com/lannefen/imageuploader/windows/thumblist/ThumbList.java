/*
 * Shows file thumbnails in a JList whose layout follows one of three view types, and routes mouse
 * input to the item under the pointer. Each handler hit-tests with getPartAt, which fills pos with
 * a point inside the hit item and pfs with an offset that presses add to the list's screen
 * location. The hoveredItem field is shared by the press, move and exit handlers so that an item's
 * pressed state is reset once the pointer leaves it. The constructor stores the style before
 * setting the view type, since view type 0 reads its sizes from the style.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.ScrollView;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JList;

public final class ThumbList extends ThumbnailList {
	public static final long serialVersionUID = 1;
	/**
	 * Item last pressed or under the pointer, or null; the next handler that finds a different
	 * item resets this one's pressed state.
	 */
	protected ThumbListItem hoveredItem = null;

	protected MouseListener mouseHandler = new MouseListener() {

		public final void mouseClicked(MouseEvent event) {}

		public final void mouseEntered(MouseEvent event) {}

		// Leaving the list clears the pressed look of the remembered item, and repaints only when
		// there was one.
		public final void mouseExited(MouseEvent event) {
			if(hoveredItem != null) {
				hoveredItem.resetPressed();
				hoveredItem = null;
				repaint();
			}
		}


		public final void mousePressed(MouseEvent event) {


			Point pos = new Point(0, 0);
			int x = event.getX();
			int y = event.getY();
			getBounds();
			Point pfs = new Point(0, 0);
			ThumbListItem item = getPartAt(x, y, pos, pfs);

			// A press on an item lets the item handle it with both its local point and a screen
			// point; a left press on empty space clears the selection, and other buttons there do
			// nothing.
			if(item != null) {
				Point screen = getLocationOnScreen();
				Point ptsc = new Point(pfs.x + screen.x, pfs.y + screen.y);
				item.handleClick(event.getButton(), pos, ptsc);
				repaint();

			} else if(event.getButton() == MouseEvent.BUTTON1)
				clearSelection();

			// Stored even when null, so the next move or exit compares against whatever this press
			// hit.
			hoveredItem = item;
			repaint();
		}

		public final void mouseReleased(MouseEvent event) {
			Point pos = new Point(0, 0);
			int x = event.getX();
			int y = event.getY();
			getBounds();
			Point pfs = new Point(0, 0);
			ThumbListItem item = getPartAt(x, y, pos, pfs);

			if(item != null) {
				Point screen = getLocationOnScreen();
				Point ptsc = new Point(pfs.x + screen.x, pfs.y + screen.y);
				Object insp = null;
				int button = event.getButton();


				repaint();
			}
		}
	};

	protected MouseMotionListener motionHandler = new MouseMotionListener() {
		public final void mouseDragged(MouseEvent event) {}

		public final void mouseMoved(MouseEvent event) {
			Point pos = new Point(0, 0);
			int x = event.getX();
			int y = event.getY();
			ThumbListItem item;

			// Hover needs no screen point, so pfs is passed as null.
			item = getPartAt(x, y, pos, null);

			if(item != null) {

				item.updateHover(event.getButton(), pos);
				repaint();
			}

			// Moving onto another item or onto empty space resets the previous item's pressed
			// state; e.g. moving from item A to item B resets A and then stores B.
			if(hoveredItem != null) {
				if(hoveredItem != item) {

					hoveredItem.resetPressed();
					repaint();
				}
			}

			hoveredItem = item;
		}
	};

	public ThumbList(ScrollView filemgr, ComponentContext style, int type) {
		super(filemgr);
		super.addMouseListener(mouseHandler);
		super.addMouseMotionListener(motionHandler);
		setStyle(style);
		setViewType(type);
	}

	public final void setStyle(ComponentContext style) {
		this.style = style;

		if(style == null) return;

		setBackground(style.getPanelBackground());
	}

	/**
	 * The column field holds the current view type, so asking for the same one again keeps the
	 * existing renderer and sizes. Case 0 derives its cell size from the style's thumbnail
	 * settings, cases 1 and 2 from fixed arguments, and the result fixes every cell's width and
	 * height so the list need not measure each cell.
	 */
	public final void setViewType(final int viewType) {
		if(viewType == column)
			return;

		Dimension preferredSize = null;
		column = viewType;

		switch(column) {
			case 0:
				setLayoutOrientation(JList.HORIZONTAL_WRAP);
				// The size-rule flag is true exactly when the style has at least one size rule.
				preferredSize = ThumbnailCell.layoutWithDefaults(
					style.getPreviewThumbnailSize(),
					style.getSizeRuleCount(),
					7, 7,
					style.getSizeRuleCount() > 0 ? true : false,
					style.isShowThumbnailArea(),
					style.isShowFileNames(),
					style.isShowSpacerBand(),
					style.isShowDescriptions()
				);
				break;

			case 1:
				setLayoutOrientation(JList.HORIZONTAL_WRAP);
				setLayoutOrientation(JList.HORIZONTAL_WRAP);
				preferredSize = FooterCell.getThumbnailView(5, 2);
				break;

			case 2:
				// Rows use vertical wrap, filling cells top to bottom before moving to the next
				// column, while the other views wrap horizontally.
				setLayoutOrientation(JList.VERTICAL_WRAP);
				preferredSize = ThumbRowItem.getThumbnailView(2, 0);
				break;

			default:
		}

		setFixedCellHeight(preferredSize.height);
		setFixedCellWidth(preferredSize.width);
		// A new renderer is built on each view change and receives the same view type.
		setCellRenderer(new ThumbListRenderer(viewType));
	}
}
