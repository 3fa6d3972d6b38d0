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
import javax.swing.SwingConstants;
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

	public ThumbnailTable(ScrollView files, ComponentContext context)
	{
		model = new ThumbTableModel(files, context);
		setModel(model);
		setSelectionModel(new ThumbSelectionModel(files, this));
		// Header clicks sort the items.
		getTableHeader().addMouseListener(model);

		setFont(Utils.deriveFont(getFont(), SystemInfo.fontSizeDelta, Font.PLAIN, 0));
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public void setStyle(ComponentContext style)
	{
		this.style = style;
		if (style != null)
			setBackground(style.getPanelBackground());
	}

	public final void paint(Graphics g)
	{
		super.paint(g);
		// The empty-table label is drawn over the painted table, as in ThumbnailList.
		if (style != null && showEmptyText)
		{
			String emptyText = style.getHomeFolderText();
			if (model != null && model.getRowCount() == 0 && emptyText.length() > 0)
			{
				Rectangle bounds = getBounds();
				bounds.y = 30 + Utils.lineHeight(g);
				Utils.drawText(g, emptyText, new ExtendedRectangle(bounds), new Color(0, 0, 0), null, SwingConstants.CENTER, true);
			}
		}
	}

	public final void setShowEmptyText(boolean show)
	{
		showEmptyText = show;
	}

	public final void setScrollPane(JScrollPane scrollPane)
	{
		this.scrollPane = scrollPane;
	}

	/**
	 * A row stands for one item, checked as a whole, so it shows selected in every column.
	 */
	public final boolean isCellSelected(int row, int column)
	{
		return isRowSelected(row);
	}

	public final void onRowsChanged(int first, int last)
	{
		if (first <= last)
			model.fireTableRowsUpdated(first, last);
	}

	public final void onRowsAdded(int first, int last)
	{
		if (first <= last)
			model.fireTableRowsInserted(first, last);
	}

	public final void onRowsRemoved(int first, int last)
	{
		if (first <= last)
			model.fireTableRowsDeleted(first, last);
	}

	public final void onSelectionChanged(int first, int last, boolean selected)
	{
		if (selected)
			addRowSelectionInterval(first, last);
		else
			removeRowSelectionInterval(first, last);
	}

	public final void onComplete()
	{
	}

	public final void addSelectionListener(MarkerListener listener)
	{
		listeners.add(MarkerListener.class, listener);
	}

	protected final void fireSelectionChanged(FileItemHolder item, boolean selected)
	{
		MarkerListener[] entries = listeners.getListeners(MarkerListener.class);
		for (int i = 0; i < entries.length; i++)
			entries[i].setItemSelected(item, selected);
	}

	/**
	 * As in ThumbnailList: over the event's rows, an item whose checked state differs from its
	 * selection is reported to the selection listeners; with the selection empty, every checked
	 * item is reported deselected.
	 */
	public final void valueChanged(ListSelectionEvent event)
	{
		super.valueChanged(event);
		ListSelectionModel selection = getSelectionModel();
		if (event.getValueIsAdjusting() || model == null)
			return;
		for (int k = event.getFirstIndex(); k <= event.getLastIndex(); k++)
		{
			FileItemHolder item = model.getItem(k);
			boolean selected = item != null && !selection.isSelectionEmpty() && selection.isSelectedIndex(k);
			if (item != null && item.isChecked() != selected)
				fireSelectionChanged(item, selected);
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
		FileItemHolder item = model.getItem(row);
		if (item == null)
			return null;
		ThumbListItem itemCell = item.getThumbnailView(view, ThumbTableModel.columnToFileInfoType(column));
		point.x = x - cell.x;
		point.y = y - cell.y;
		if (itemCell == null || !itemCell.containsPoint(point.x, point.y))
			return null;
		return itemCell;
	}

	public final boolean isCancelled()
	{
		// True only while a mouse event over a checked item is being handled, as in ThumbnailList.
		return pointerOnSelected;
	}

	protected final void processMouseEvent(MouseEvent event)
	{
		FileItemHolder item = model.getItem(rowAtPoint(event.getPoint()));
		pointerOnSelected = item != null && item.isChecked();
		super.processMouseEvent(event);
		pointerOnSelected = false;
	}

	protected final void processMouseMotionEvent(MouseEvent event)
	{
		// Drags only reach drag gesture recognizers, so dragging moves files instead of selecting.
		if (event.getID() != MouseEvent.MOUSE_DRAGGED)
		{
			super.processMouseMotionEvent(event);
			return;
		}
		MouseMotionListener[] motionListeners = getMouseMotionListeners();
		for (int i = 0; i < motionListeners.length; i++)
			if (motionListeners[i] instanceof MouseDragGestureRecognizer)
				motionListeners[i].mouseDragged(event);
	}
}
