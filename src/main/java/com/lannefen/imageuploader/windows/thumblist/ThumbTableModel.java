/*
 * Serves the file items of a ScrollView as table rows, one row per item, where every column
 * returns the whole FileItemHolder and the header texts come from the style. UploaderConfig.mode
 * picks the column order: mode 16 shows name, type and size, other modes show name, size, type and
 * date, while the count comes from SystemInfo.segmentCount. As a mouse listener on a JTableHeader,
 * it maps a clicked column to a sort type and asks the ScrollView to sort. Cells are read-only.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.ScrollView;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.tools.SystemInfo;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ThumbTableModel extends AbstractTableModel implements MouseListener {
	protected ScrollView files;
	protected ComponentContext headerTexts = null;


  	// Returns 0 when the column has no file info type to sort by.
  	public static final int columnToFileInfoType(int columnIndex) {
  		// Sort codes follow the field, not the position: name 1, size 2, type 3, date 4 in both
  		// modes, so in mode 16 column 1 (type) gives 3 while in other modes column 1 (size) gives
  		// 2.
  		int result;

  		if(UploaderConfig.mode == 16) {
  			switch(columnIndex) {
  				case 0:
  					result= 1;
  					break;
  				case 1:
  					result= 3;
  					break;
  				case 2:
  					result= 2;
  					break;
  				default:
  					System.out.println("ThumbTableModel.columnToFileInfoType() error: Wrong column index.");
  					result= 0;
  			}

  		} else {
  			switch(columnIndex) {
  				case 0:
  					result= 1;
  					break;
  				case 1:
  					result= 2;
  					break;
  				case 2:
  					result= 3;
  					break;
  				case 3:
  					result= 4;
  					break;
  				default:
  					System.out.println("ThumbTableModel.columnToFileInfoType() error: Wrong column index");
  					result= 0;
  			}
  		}

  		return result;
  	}


	public ThumbTableModel(ScrollView filemgr, ComponentContext texts) {
		this.files = filemgr;
		this.headerTexts = texts;
	}


	/**
	 * Every column uses the same cell class.
	 */
	public final Class getColumnClass(int col) {
		return FileItemHolder.class;
	}

	public final int getColumnCount() {
		return SystemInfo.segmentCount;
	}

	public final String getColumnName(int segmentIndex) {
		// Indices outside the column count give an empty header before the switch is reached.
		if(segmentIndex < 0 || segmentIndex >= getColumnCount()) return "";
  		String result;

		if(UploaderConfig.mode == 16) {
  			switch(segmentIndex) {
  				case 0:
  					result= headerTexts.getNameColumnText();
  					break;
  				case 1:
  					result= headerTexts.getTypeColumnText();
  					break;
  				case 2:
  					result= headerTexts.getSizeColumnText();
  					break;
  				default:
  					System.out.println("Wrong column index.");
  					result= "";
  			}

  		} else {
  			switch(segmentIndex) {
  				case 0:
  					result= headerTexts.getNameColumnText();
  					break;
  				case 1:
  					result= headerTexts.getSizeColumnText();
  					break;
  				case 2:
  					result= headerTexts.getTypeColumnText();
  					break;
  				case 3:
  					result= headerTexts.getDateColumnText();
  					break;
  				default:
  					System.out.println("Wrong column index");
  					result= "";
  			}
  		}

  		return result;
	}

  	public final int getRowCount() {
  		return files.getCount();
  	}

    public final FileItemHolder getItem(int row) {
    	return files.getItem(row);
    }

  	/**
  	 * Every column of a row yields the same item; out-of-range cells are logged and give null.
  	 */
  	public final Object getValueAt(int row, int columnIndex) {
  		if( row < 0 || row >= getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount() ) {
  			System.out.println("ThumbTableModel.getValueAt() error: Index " + row + " is out of bounds");
  			return null;
  		}

  		return files.getItem(row);
  	}

  	public final boolean isCellEditable(int rowIndex, int columnIndex) {
  		return false;
  	}

  	/**
  	 * Edits are dropped, since no cell is editable.
  	 */
  	public final void setValueAt(Object obj, int rowIndex, int columnIndex) {}


  	public final int getSortDirection() {
  		return files.getSortDirection();
  	}

  	public final int getSortType() {
  		return files.getSortType();
  	}


  	public final void mouseClicked(MouseEvent event) {

  		JTableHeader header= (JTableHeader)event.getSource();
  		TableColumnModel columnModel= header.getColumnModel();
  		// The view index from the header is turned into the model index, so sorting still uses the
  		// right field after columns are dragged into another order; -1 means the click missed
  		// every column.
  		int vColIndex= columnModel.getColumnIndexAtX(event.getX());
  		int sortColumn= -1;

  		if( vColIndex >= 0 && vColIndex < columnModel.getColumnCount()) {
  			TableColumn tCol= columnModel.getColumn(vColIndex);
  			sortColumn= tCol.getModelIndex();
  		}

  		if(sortColumn != -1) {
  			int sortType= columnToFileInfoType(sortColumn);

  			// Columns without a sort code leave the order unchanged.
  			if( sortType == 0) return;

  			// For example, clicking name again while sorted by name with direction 1 sorts with
  			// -1, and clicking size afterwards starts again at 1.
  			int prevSortType= getSortType();
  			int prevSortDirection= getSortDirection();

  			// clicking the current sort column reverses the direction
  			if(prevSortType == sortType)
  				files.sort(sortType, -1 * prevSortDirection);

  			else
  				files.sort(sortType, 1);
  		}
  	}

  	public final void mouseEntered(MouseEvent event) {}

  	public final void mouseExited(MouseEvent event) {}

  	public final void mousePressed(MouseEvent event) {
  		long pressTime = 0L;
  	}

  	public final void mouseReleased(MouseEvent event) {}

}
