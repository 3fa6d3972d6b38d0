/*
 * Keeps a Swing list selection and the checked flags of the ScrollView items in step. Each change
 * calls the superclass first, then checks or unchecks the matching items, then fires a value
 * change. isSelectedIndex answers from the items' checked flags, not from the superclass state.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ScrollView;
import com.lannefen.imageuploader.interfaces.Cancellable;

import javax.swing.DefaultListSelectionModel;

public final class ThumbSelectionModel extends DefaultListSelectionModel {
	protected ScrollView files;
	protected Cancellable selectionHandler = null;


	public ThumbSelectionModel(ScrollView filemgr, Cancellable handler) {
		this.files = filemgr;
		this.selectionHandler = handler;
	}


	/**
	 * Indices are clamped to the item count, and an empty range such as (0, -1) does nothing.
	 * Unchecking is skipped while the handler reports cancelled; checking proceeds regardless.
	 */
	protected final void setItemsSelected(int first, int last, boolean value) {
    	if( (!value) && selectionHandler.isCancelled() )
    		return;

		int i;

    	first = Math.max(0, first);
    	last = Math.min(last, files.getCount() - 1);

    	for( i = first; i <= last; i++ )
    		files.getItem(i).setCheckedNotify(value);
    }



	public final void setSelectionInterval(int index0, int index1) {
		super.setSelectionInterval(index0, index1);

    	// Items outside the interval are unchecked so only it stays checked; e.g. (2,4) or (4,2)
    	// over 6 items unchecks 0–1 and 5.
    	setItemsSelected(0, Math.min(index0, index1) - 1, false);
    	setItemsSelected(Math.min(index0, index1), Math.max(index0, index1), true);
    	setItemsSelected(Math.max(index0, index1) + 1, files.getCount() - 1, false);

    	fireValueChanged(Math.min(index0, index1), Math.max(index0, index1));
	}


	public final void addSelectionInterval(int index0, int index1) {
		super.addSelectionInterval(index0, index1);
    	setItemsSelected(Math.min(index0, index1), Math.max(index0, index1), true);
    	fireValueChanged(Math.min(index0, index1), Math.max(index0, index1));
	}

	public final void removeSelectionInterval(int index0, int index1) {
		super.removeSelectionInterval(index0, index1);
    	setItemsSelected(Math.min(index0, index1), Math.max(index0, index1), false);
    	fireValueChanged(Math.min(index0, index1), Math.max(index0, index1));
	}


	public final void clearSelection() {
		super.clearSelection();
    	// Passing the count as last works because setItemsSelected clamps it to count - 1.
    	setItemsSelected(0, files.getCount(), false);
    	fireValueChanged(0, files.getCount() - 1);
	}

    /**
     * Checks set directly on items therefore show as selected in the list.
     */
    public final boolean isSelectedIndex(int index) {
    	return files.getItem(index).isChecked();
    }


}
