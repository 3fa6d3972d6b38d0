/*
 * Shows file items as a Swing list of thumbnails whose list model and selection model are both
 * built from one ScrollView. It keeps each item's checked state in step with the list selection by
 * telling registered MarkerListeners whenever the two differ. Progress callbacks for changed,
 * added or removed rows are passed on to the model, and changes outside the visible viewport are
 * dropped. Mouse listeners added through the list's overrides go into an inner dispatcher. Around
 * each press, click and release, the dispatcher sets pointerOnSelected, which isCancelled returns,
 * so forwarded listeners can tell whether the pointer is on a checked item.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.ScrollView;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.interfaces.Cancellable;
import com.lannefen.imageuploader.interfaces.MarkerListener;
import com.lannefen.imageuploader.interfaces.ProgressListener;
import com.lannefen.imageuploader.tools.ExtendedRectangle;
import com.lannefen.imageuploader.tools.SystemInfo;
import com.lannefen.imageuploader.tools.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * GUI list of thumbnail images.
 */

public class ThumbnailList extends JList implements ProgressListener, ListSelectionListener, FocusListener, Cancellable
{

	/**
	 * Built in the constructor from the ScrollView and installed as the JList model; paint,
	 * isCellVisible and the onRows callbacks read this field directly, while getItemAt asks
	 * getModel().
	 */
	protected ThumbListModel model;

	protected ThumbSelectionModel selectionModel;

	/**
	 * Stays null until setScrollPane is called; while null, isCellVisible treats every range as
	 * visible, so every change reaches the model.
	 */
	protected JScrollPane scrollPane = null;

	protected ThumbnailList.MouseDispatcher mouseDispatcher = null;

	/**
	 * Off by default, so the empty-list label is drawn only after setShowEmptyText(true) and with
	 * a non-null style.
	 */
	protected boolean showEmptyText = false;

	/**
	 * Passed as the first argument of getThumbnailView in getPartAt; nothing in this class changes
	 * it from -1.
	 */
	protected int column = -1;

	protected ComponentContext style = null;

	/**
	 * Holds the MarkerListeners added by addSelectionListener, kept apart from JList's own
	 * listener list.
	 */
	protected EventListenerList listeners = new EventListenerList();

	/**
	 * True only while the dispatcher forwards a press, click or release whose point lies on a
	 * checked item.
	 */
	public boolean pointerOnSelected = false;

	public ThumbnailList(ScrollView scrollview)
	{
		model = new ThumbListModel(scrollview);

		setModel(model);
		selectionModel = new ThumbSelectionModel(scrollview, this);
		setSelectionModel(selectionModel);

		setFont(Utils.deriveFont(getFont(), SystemInfo.fontSizeDelta, Font.PLAIN, 0));

		// The list listens to its own selection so that valueChanged can turn selection changes
		// into MarkerListener calls.
		addListSelectionListener(this);
		addFocusListener(this);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setVisibleRowCount(-1);
	}

	public void setStyle(ComponentContext contentcontext)
	{
		// A null context leaves the background as it was and suppresses the empty-list label in
		// paint.
		style = contentcontext;
		ComponentContext current = style;
		if (current != null)
			setBackground(current.getPanelBackground());
	}

	public final void paint(Graphics g)
	{
		super.paint(g);
		// The empty-list label is drawn after super.paint so it lies over the painted list;
		// getHomeFolderText must not return null.
		if (style != null && showEmptyText)
		{
			String s = style.getHomeFolderText();
			if (model != null && model.getSize() == 0 && s.length() > 0)
			{
				Rectangle rectangle;
				if ((rectangle = getBounds()) != null)
				{
					g.getFontMetrics();
					// Only y is replaced, so the label keeps the list's x and size and starts 30
					// pixels plus one text line below the top; with a 16-pixel line it starts at y
					// 46.
					rectangle.y = 30 + Utils.lineHeight(g);
					Utils.drawText(g, s, new ExtendedRectangle(rectangle), new Color(0, 0, 0), null, SwingConstants.CENTER, true);
				}
			}
		}
	}

	public final ThumbListModel getItemModel()
	{
		return model;
	}

	public final void setShowEmptyText(boolean flag)
	{
		showEmptyText = flag;
	}

	protected final boolean isCellVisible(int i, int j)
	{
		// Without a scroll pane there is no viewport to test against, so the range counts as
		// visible.
		if (scrollPane == null)
			return true;
		// An inverted range, or one ending at or past the model size, is never visible.
		if (i > j || j >= model.getSize())
			return false;
		Rectangle rectangle;
		if ((rectangle = getCellBounds(i, j)) == null)
			return false;
		Rectangle viewport;
		if ((viewport = scrollPane.getViewportBorderBounds()) == null)
			return true;
		// Moving the viewport rectangle to the scroll bar values gives the visible area in list
		// coordinates; with the vertical bar at 400 and a 300-pixel viewport, cells between y 400
		// and 700 intersect.
		viewport.setLocation(scrollPane.getHorizontalScrollBar().getValue(), scrollPane.getVerticalScrollBar().getValue());
		if (viewport.intersects(rectangle))
			return true;
		return false;
	}

	public final void onRowsChanged(int i, int j)
	{
		// Changes to rows that are out of view are dropped and never reach the model.
		if (isCellVisible(i, j))
			model.notifyChanged(i, j);
	}

	public final void onRowsAdded(int i, int j)
	{
		// Additions and removals are always forwarded, unlike changes, because they shift the
		// indexes of later rows.
		model.notifyAdded(i, j);
	}

	public final void onRowsRemoved(int i, int j)
	{
		model.notifyRemoved(i, j);
	}

	public final void onSelectionChanged(int i, int j, boolean flag)
	{
		// The event is fired before the interval is applied, so valueChanged, which this list also
		// receives, reads the selection as it stood before the change.
		fireSelectionValueChanged(i, j, false);
		if (flag)
			addSelectionInterval(i, j);
		else
			removeSelectionInterval(i, j);
	}

	public final void onComplete()
	{
	}

	public final void setScrollPane(JScrollPane jscrollpane)
	{
		scrollPane = jscrollpane;
	}

	public final void addSelectionListener(MarkerListener listener)
	{
		listeners.add(MarkerListener.class, listener);
	}

	protected final void fireSelectionChanged(FileItemHolder fih, boolean flag)
	{
		// getListenerList alternates class and listener entries; the instanceof test skips the
		// class entries and anything that is not a MarkerListener.
		Object[] entries = listeners.getListenerList();
		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i] == this || !(entries[i] instanceof MarkerListener))
				continue;
			MarkerListener listener = (MarkerListener)entries[i];
			listener.setItemSelected(fih, flag);
		}
	}

	public final void valueChanged(ListSelectionEvent listselectionevent)
	{
		if (listselectionevent.getValueIsAdjusting())
			return;
		Object obj;
		// Events from sources other than a ThumbnailList are ignored, and both models are read
		// from the event's source, which need not be this list.
		if (!((obj = listselectionevent.getSource()) instanceof ThumbnailList))
			return;
		ListSelectionModel listselectionmodel = ((ThumbnailList)obj).getSelectionModel();
		ThumbListModel thumblistmodel;
		if ((thumblistmodel = ((ThumbnailList)obj).getItemModel()) == null || listselectionmodel == null)
			return;
		// Only the event's index range is walked, and a change is fired only where an item's
		// checked state differs from its selection, which keeps the two in step. When the
		// selection becomes empty every checked item in the range is reported deselected.
		int i = listselectionevent.getFirstIndex();
		int j = listselectionevent.getLastIndex();
		for (int k = i; k <= j; k++)
		{
			FileItemHolder fileitemholder;
			if ((fileitemholder = (FileItemHolder)thumblistmodel.getElementAt(k)) != null)
			{
				boolean flag = fileitemholder.isChecked();
				boolean selected = !listselectionmodel.isSelectionEmpty() && listselectionmodel.isSelectedIndex(k);
				if (flag != selected)
					fireSelectionChanged(fileitemholder, selected);
			}
		}
	}

	public final void focusGained(FocusEvent focusevent)
	{
	}

	public final void focusLost(FocusEvent focusevent)
	{
	}

	// Returns the item under (i, j); point receives the offset inside the cell, location the cell origin.
	protected final FileItemHolder getItemAt(int i, int j, Point point, Point location)
	{
		int k;
		// locationToIndex gives the nearest cell even for points past the last one, and -1 only
		// when the list has no cells, so the size test below is what rejects empty space.
		if ((k = locationToIndex(new Point(i, j))) < 0)
			return null;
		Point origin = indexToLocation(k);
		if (location != null)
			location.setLocation(origin);
		int originX = origin.x;
		int originY = origin.y;
		int offsetX = i - originX;
		int offsetY = j - originY;
		Rectangle rectangle;
		// Every cell is taken to be as large as cell 0: with 100 by 120 cells and a cell at x 200,
		// a point at x 305 gives offset 105 and returns null, while an offset equal to the width
		// still hits.
		if ((rectangle = getCellBounds(0, 0)) != null)
			if (offsetX > rectangle.width)
				return null;
			else if (offsetY > rectangle.height)
				return null;
		ListModel listmodel;
		if ((listmodel = getModel()) == null)
			return null;
		Object obj;
		if ((obj = listmodel.getElementAt(k)) == null || !(obj instanceof FileItemHolder))
			return null;
		FileItemHolder fileitemholder;
		if ((fileitemholder = (FileItemHolder)obj) == null)
			return null;
		// point is filled only on a hit, but location has already been set even if null is
		// returned afterwards.
		if (point != null)
		{
			point.x = offsetX;
			point.y = offsetY;
		}
		return fileitemholder;
	}

	protected final boolean isItemSelectedAt(int i, int j)
	{
		FileItemHolder fileitemholder;
		// A point on no item counts as not selected, and the item's checked state is used rather
		// than the list selection.
		if ((fileitemholder = getItemAt(i, j, new Point(0, 0), null)) == null)
			return false;
		return fileitemholder.isChecked();
	}

	public final boolean isCancelled()
	{
		return pointerOnSelected;
	}

	// Negative coordinates reset the flag.
	protected final void updatePointerSelection(int i, int j)
	{
		// The dispatcher calls this with (-1, -1) after forwarding, which clears the flag between
		// events.
		if (i < 0 || j < 0)
		{
			pointerOnSelected = false;
			return;
		}
		if (isItemSelectedAt(i, j))
		{
			pointerOnSelected = true;
			return;
		} else
		{
			pointerOnSelected = false;
			return;
		}
	}

	protected final void ensureMouseDispatcher()
	{
		// The dispatcher is created once and registered with the component through super, since
		// the overrides below would hand it to its own list, where it is ignored.
		if (mouseDispatcher == null)
		{
			mouseDispatcher = new ThumbnailList.MouseDispatcher();
			super.addMouseMotionListener(mouseDispatcher);
			super.addMouseListener(mouseDispatcher);
		}
	}

	public final void addMouseMotionListener(MouseMotionListener mousemotionlistener)
	{
		ensureMouseDispatcher();
		mouseDispatcher.addMotionListener(mousemotionlistener);
	}

	public final MouseMotionListener[] getMouseMotionListeners()
	{
		// Returns the listeners held by the dispatcher, not the dispatcher that the component
		// itself calls.
		ensureMouseDispatcher();
		return mouseDispatcher.getMotionListeners();
	}

	public final void removeMouseMotionListener(MouseMotionListener mousemotionlistener)
	{
		ensureMouseDispatcher();
		mouseDispatcher.removeMotionListener(mousemotionlistener);
	}

	public final void addMouseListener(MouseListener mouselistener)
	{
		ensureMouseDispatcher();
		mouseDispatcher.addMouseListener(mouselistener);
	}

	public final MouseListener[] getMouseListeners()
	{
		ensureMouseDispatcher();
		return mouseDispatcher.getMouseListeners();
	}

	public final void removeMouseListener(MouseListener mouselistener)
	{
		ensureMouseDispatcher();
		mouseDispatcher.removeMouseListener(mouselistener);
	}

	protected final ThumbListItem getPartAt(int i, int j, Point point, Point location)
	{
		FileItemHolder fileitemholder;
		if ((fileitemholder = getItemAt(i, j, point, location)) == null)
			return null;
		ThumbListItem thumblistitem;
		// The item is asked for its view with the current column and 1, and the hit is then
		// narrowed to the area that view contains.
		if ((thumblistitem = fileitemholder.getThumbnailView(column, 1)) == null)
			return null;
		// point must be non-null, because it carries the in-cell offset from getItemAt that
		// containsPoint tests.
		if (!thumblistitem.containsPoint(point.x, point.y))
			return null;
		else
			return thumblistitem;
	}

	/**
	 * Forwards mouse events to the listeners registered on the list; drag events only reach drag gesture recognizers.
	 */
	protected final class MouseDispatcher implements MouseListener, MouseMotionListener
	{
		/**
		 * The enclosing list, used to update pointerOnSelected and to find the item under a press.
		 */
		private final ThumbnailList owner;

		public final void addMotionListener(MouseMotionListener mousemotionlistener)
		{
			// Adding the dispatcher to itself is ignored, so events are never forwarded back into
			// it.
			if (mousemotionlistener == this)
				return;
			motionListeners.add(MouseMotionListener.class, mousemotionlistener);
		}

		public final MouseMotionListener[] getMotionListeners()
		{
			return motionListeners.getListeners(MouseMotionListener.class);
		}

		public final void removeMotionListener(MouseMotionListener mousemotionlistener)
		{
			if (mousemotionlistener == this)
				return;
			motionListeners.remove(MouseMotionListener.class, mousemotionlistener);
		}

		public final void addMouseListener(MouseListener mouselistener)
		{
			if (mouselistener == this)
				return;
			mouseListeners.add(MouseListener.class, mouselistener);
		}

		public final MouseListener[] getMouseListeners()
		{
			return mouseListeners.getListeners(MouseListener.class);
		}

		public final void removeMouseListener(MouseListener mouselistener)
		{
			if (mouselistener == this)
				return;
			mouseListeners.remove(MouseListener.class, mouselistener);
		}

		public final void mouseDragged(MouseEvent mouseevent)
		{
			// As in every loop here, getListenerList alternates class and listener entries, so the
			// instanceof check also skips the class entries.
			Object entries[] = motionListeners.getListenerList();
			for (int i = 0; i < entries.length; i++)
				if (entries[i] != this && (entries[i] instanceof MouseDragGestureRecognizer))
				{
					MouseMotionListener mousemotionlistener = (MouseMotionListener)entries[i];
					mousemotionlistener.mouseDragged(mouseevent);
				}

		}

		public final void mouseMoved(MouseEvent mouseevent)
		{
			Object entries[] = motionListeners.getListenerList();
			for (int i = 0; i < entries.length; i++)
				if (entries[i] != this && (entries[i] instanceof MouseMotionListener))
				{
					MouseMotionListener mousemotionlistener = (MouseMotionListener)entries[i];
					mousemotionlistener.mouseMoved(mouseevent);
				}

		}

		public final void mouseClicked(MouseEvent mouseevent)
		{
			// The flag is set from the click point before forwarding and reset afterwards, so
			// isCancelled reflects the pointer only while these listeners run.
			owner.updatePointerSelection(mouseevent.getX(), mouseevent.getY());
			Object entries[] = mouseListeners.getListenerList();
			for (int i = 0; i < entries.length; i++)
				if (entries[i] != this && (entries[i] instanceof MouseListener))
				{
					MouseListener mouselistener = (MouseListener)entries[i];
					mouselistener.mouseClicked(mouseevent);
				}

			owner.updatePointerSelection(-1, -1);
		}

		public final void mouseEntered(MouseEvent mouseevent)
		{
			Object entries[] = mouseListeners.getListenerList();
			for (int i = 0; i < entries.length; i++)
				if (entries[i] != this && (entries[i] instanceof MouseListener))
				{
					MouseListener mouselistener = (MouseListener)entries[i];
					mouselistener.mouseEntered(mouseevent);
				}

		}

		public final void mouseExited(MouseEvent mouseevent)
		{
			Object entries[] = mouseListeners.getListenerList();
			for (int i = 0; i < entries.length; i++)
				if (entries[i] != this && (entries[i] instanceof MouseListener))
				{
					MouseListener mouselistener = (MouseListener)entries[i];
					mouselistener.mouseExited(mouseevent);
				}

		}

		public final void mousePressed(MouseEvent mouseevent)
		{
			// Same bracketing as mouseClicked; the item lookup below runs after the flag has been
			// reset.
			owner.updatePointerSelection(mouseevent.getX(), mouseevent.getY());
			Object entries[] = mouseListeners.getListenerList();
			for (int i = 0; i < entries.length; i++)
				if (entries[i] != this && (entries[i] instanceof MouseListener))
				{
					MouseListener mouselistener = (MouseListener)entries[i];
					mouselistener.mousePressed(mouseevent);
				}

			owner.updatePointerSelection(-1, -1);
			Point point = new Point(0, 0);
			int j = mouseevent.getX();
			int k = mouseevent.getY();
			owner.getBounds();
			Point location = new Point(0, 0);
			FileItemHolder fileitemholder;
			// A press outside any item clears the selection.
			if ((fileitemholder = owner.getItemAt(j, k, point, location)) == null)
				owner.clearSelection();
		}

		public final void mouseReleased(MouseEvent mouseevent)
		{
			owner.updatePointerSelection(mouseevent.getX(), mouseevent.getY());
			Object entries[] = mouseListeners.getListenerList();
			for (int i = 0; i < entries.length; i++)
				if (entries[i] != this && (entries[i] instanceof MouseListener))
				{
					MouseListener mouselistener = (MouseListener)entries[i];
					mouselistener.mouseReleased(mouseevent);
				}

			owner.updatePointerSelection(-1, -1);
		}

		/**
		 * Kept apart from the component's own listener lists and filled only through the add
		 * methods above.
		 */
		protected EventListenerList motionListeners;

		protected EventListenerList mouseListeners;

		MouseDispatcher()
		{
			// Both lists start empty, so nothing is forwarded until listeners are added through
			// the list's overrides.
			owner = ThumbnailList.this;
			motionListeners = new EventListenerList();
			mouseListeners = new EventListenerList();
		}
	}

}
