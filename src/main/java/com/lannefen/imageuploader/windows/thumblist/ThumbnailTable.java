package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.ScrollView;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;

/**
 * GUI table of file items, one row per item; the table counterpart of ThumbnailList.
 */
public class ThumbnailTable extends JTable implements ProgressListener, Cancellable
{
	protected ThumbTableModel model;

	protected JScrollPane scrollPane = null;

	protected boolean showEmptyText = false;

	protected int view = -1;

	protected ComponentContext style = null;

	protected EventListenerList listeners = new EventListenerList();

	public boolean pointerOnSelected = false;

	public ThumbnailTable(ScrollView scrollview, ComponentContext context)
	{
		model = new ThumbTableModel(scrollview, context);
		setModel(model);
		setSelectionModel(new ThumbSelectionModel(scrollview, this));
		// Header clicks sort the items.
		getTableHeader().addMouseListener(model);

		setFont(Utils.deriveFont(getFont(), SystemInfo.fontSizeDelta, Font.PLAIN, 0));
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public void setStyle(ComponentContext contentcontext)
	{
		style = contentcontext;
		if (style != null)
			setBackground(style.getPanelBackground());
	}

	public final void paint(Graphics g)
	{
		super.paint(g);
		// The empty-table label is drawn over the painted table, as in ThumbnailList.
		if (style != null && showEmptyText)
		{
			String s = style.getPageLabel();
			if (model != null && model.getRowCount() == 0 && s.length() > 0)
			{
				Rectangle rectangle = getBounds();
				rectangle.y = 30 + Utils.lineHeight(g);
				Utils.drawText(g, s, new ExtendedRectangle(rectangle), new Color(0, 0, 0), null, 0, true);
			}
		}
	}

	public final void setDropEnabled(boolean flag)
	{
		showEmptyText = flag;
	}

	public final void setScrollPane(JScrollPane jscrollpane)
	{
		scrollPane = jscrollpane;
	}

	/**
	 * A row stands for one item, checked as a whole, so it shows selected in every column.
	 */
	public final boolean isCellSelected(int row, int column)
	{
		return isRowSelected(row);
	}

	public final void onProgress(int i, int j)
	{
		if (i <= j)
			model.fireTableRowsUpdated(i, j);
	}

	public final void onRangeChanged(int i, int j)
	{
		if (i <= j)
			model.fireTableRowsInserted(i, j);
	}

	public final void onStep(int i, int j)
	{
		if (i <= j)
			model.fireTableRowsDeleted(i, j);
	}

	public final void onSelectionChanged(int i, int j, boolean flag)
	{
		if (flag)
			addRowSelectionInterval(i, j);
		else
			removeRowSelectionInterval(i, j);
	}

	public final void onComplete()
	{
	}

	public final void addSelectionListener(MarkerListener listener)
	{
		listeners.add(MarkerListener.class, listener);
	}

	protected final void fireSelectionChanged(FileItemHolder fih, boolean flag)
	{
		MarkerListener[] entries = listeners.getListeners(MarkerListener.class);
		for (int i = 0; i < entries.length; i++)
			entries[i].setItemSelected(fih, flag);
	}

	/**
	 * As in ThumbnailList: over the event's rows, an item whose checked state differs from its
	 * selection is reported to the selection listeners; with the selection empty, every checked
	 * item is reported deselected.
	 */
	public final void valueChanged(ListSelectionEvent listselectionevent)
	{
		super.valueChanged(listselectionevent);
		ListSelectionModel listselectionmodel = getSelectionModel();
		if (listselectionevent.getValueIsAdjusting() || model == null)
			return;
		for (int k = listselectionevent.getFirstIndex(); k <= listselectionevent.getLastIndex(); k++)
		{
			FileItemHolder fileitemholder = model.getItem(k);
			boolean selected = fileitemholder != null && !listselectionmodel.isSelectionEmpty() && listselectionmodel.isSelectedIndex(k);
			if (fileitemholder != null && fileitemholder.isChecked() != selected)
				fireSelectionChanged(fileitemholder, selected);
		}
	}

	/**
	 * Returns the cell of the item under (x, y); point receives the offset inside the cell, location
	 * the cell origin. Null when the point is on no row or outside the cell's hit area.
	 */
	protected final ThumbListItem getItemAt(int x, int y, Point point, Point location)
	{
		Point at = new Point(x, y);
		int row = rowAtPoint(at);
		int column = columnAtPoint(at);
		if (row < 0 || column < 0)
			return null;
		Rectangle cell = getCellRect(row, column, false);
		if (location != null)
			location.setLocation(cell.x, cell.y);
		FileItemHolder fileitemholder = model.getItem(row);
		if (fileitemholder == null)
			return null;
		ThumbListItem thumblistitem = fileitemholder.getThumbnailView(view, ThumbTableModel.columnToFileInfoType(column));
		point.x = x - cell.x;
		point.y = y - cell.y;
		if (thumblistitem == null || !thumblistitem.containsPoint(point.x, point.y))
			return null;
		return thumblistitem;
	}

	public final boolean isCancelled()
	{
		// True only while a mouse event over a checked item is being handled, as in ThumbnailList.
		return pointerOnSelected;
	}

	protected final void processMouseEvent(MouseEvent mouseevent)
	{
		FileItemHolder fileitemholder = model.getItem(rowAtPoint(mouseevent.getPoint()));
		pointerOnSelected = fileitemholder != null && fileitemholder.isChecked();
		super.processMouseEvent(mouseevent);
		pointerOnSelected = false;
	}

	protected final void processMouseMotionEvent(MouseEvent mouseevent)
	{
		// Drags only reach drag gesture recognizers, so dragging moves files instead of selecting.
		if (mouseevent.getID() != MouseEvent.MOUSE_DRAGGED)
		{
			super.processMouseMotionEvent(mouseevent);
			return;
		}
		MouseMotionListener[] motionListeners = getMouseMotionListeners();
		for (int i = 0; i < motionListeners.length; i++)
			if (motionListeners[i] instanceof MouseDragGestureRecognizer)
				motionListeners[i].mouseDragged(mouseevent);
	}
}
