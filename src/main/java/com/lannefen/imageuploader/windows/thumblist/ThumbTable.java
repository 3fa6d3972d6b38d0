/*
 * Shows the file items as a JTable for the details view (type 3), drawing every cell with a
 * ThumbListRenderer registered for FileItemHolder. Presses hit-test with getItemAt the same way as
 * the thumbnail list: the item under the pointer handles the click with an in-item point and a
 * screen point, and a left press on empty space clears the selection. The motion handler ignores
 * moves, so hoveredItem changes only on presses and exits.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.ScrollView;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class ThumbTable extends ThumbnailTable {
	public static final long serialVersionUID = 1L;
	protected ThumbListItem hoveredItem = null;

	protected MouseListener mouseHandler = new MouseListener() {

		public void mouseClicked(MouseEvent event) {}

		public void mouseEntered(MouseEvent event) {}

		public void mouseExited(MouseEvent event) {
			if(hoveredItem != null) {
				hoveredItem.resetPressed();
				hoveredItem = null;
				repaint();
			}
		}

		public void mousePressed(MouseEvent event) {


			Point pos = new Point(0, 0);
			int x = event.getX();
			int y = event.getY();
			getBounds();
			Point pfs = new Point(0, 0);
			ThumbListItem item = getItemAt(x, y, pos, pfs);

			if(item != null) {
				Point screen = getLocationOnScreen();
				Point ptsc = new Point(pfs.x + screen.x, pfs.y + screen.y);
				item.handleClick(event.getButton(), pos, ptsc);
				repaint();

			} else if(event.getButton() == MouseEvent.BUTTON1)
				clearSelection();

			hoveredItem = item;
			repaint();
		}

		public void mouseReleased(MouseEvent event) {
			Point pos = new Point(0, 0);
			int x = event.getX();
			int y = event.getY();
			getBounds();
			Point pfs = new Point(0, 0);
			ThumbListItem item = getItemAt(x, y, pos, pfs);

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
		public void mouseDragged(MouseEvent event) {}

		public void mouseMoved(MouseEvent event) {}
	};

	public ThumbTable(ScrollView filemgr, ComponentContext style, int type) {
		super(filemgr, style);
		super.addMouseListener(mouseHandler);
		super.addMouseMotionListener(motionHandler);
		setStyle(style);
		setView(type);
	}

	/**
	 * The view field prevents rebuilding the same view; only type 3 gets a row height, taken from
	 * HeaderCell.getThumbnailView(2, 0).
	 */
	public final void setView(final int viewType) {
		if(viewType == view)
			return;

		Dimension preferredSize = null;
		view = viewType;

		switch(view) {
			case 3:
				preferredSize = HeaderCell.getThumbnailView(2, 0);
				break;

			default:
				System.out.println("ThumbTable: wrong View specified: " + view);
		}

		setCellSelectionEnabled(true);
		setRowHeight(preferredSize.height);
		setShowHorizontalLines(false);
		setShowVerticalLines(false);
		setShowGrid(false);
		// The renderer is registered for the shared cell class.
		setDefaultRenderer(FileItemHolder.class,
			new ThumbListRenderer(viewType)
		);
	}

	/**
	 * When the rows need less height than the parent, the table stretches to the parent's height,
	 * so presses below the last row still reach mousePressed; the parent must already be set when
	 * this is called.
	 */
	public final boolean getScrollableTracksViewportHeight() {
		if(this.getPreferredSize().height < this.getParent().getHeight())
			return true;

		else
			return false;
	}
}
