/*
 * Lays out one row of the row view (view type 2): an optional check and menu area, a 16-pixel icon
 * and a text area inside a 200 by 16 row. calculateRowSizeWithMargins fills five rectangles and
 * returns the cell size; getThumbnailView calls it with scratch rectangles to get only the size,
 * while updateLayout passes the item's own bounds.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.tools.ExtendedRectangle;

import java.awt.Dimension;

public final class ThumbRowItem extends ThumbListItem {
	public ThumbRowItem(FileItemHolder holder, ComponentContext style) {
		super(holder, style, 2);
	}


	public static final Dimension getThumbnailView(int borderLeft, int borderTop) {
		return calculateRowSizeWithMargins(borderLeft, borderTop,
							 new ExtendedRectangle(0, 0, 0, 0),
							 new ExtendedRectangle(0, 0, 0, 0),
							 new ExtendedRectangle(0, 0, 0, 0),
							 new ExtendedRectangle(0, 0, 0, 0),
							 new ExtendedRectangle(0, 0, 0, 0));
	}

	/**
	 * The rectangles are reset, placed relative to the row's origin, then all moved by (left,
	 * top); the returned size ignores them, e.g. left 2 and top 0 give 204 by 16.
	 */
	public static final Dimension calculateRowSizeWithMargins(int left, int top,
							ExtendedRectangle icon, ExtendedRectangle iconEx, ExtendedRectangle text,
							ExtendedRectangle check, ExtendedRectangle menu) {

		Dimension result = null;
		icon.reset();
		iconEx.reset();
		text.reset();
		check.reset();
		menu.reset();

		int marginRight = 0;

		// Without the logo flag, check and menu stay reset and the icon starts at x 0.
		if(UploaderConfig.showLogo) {
			check.setEdges(
				2,
				0,
				16,
				14
			);

			menu.copyFrom(check);
			menu.inflate(2, 1, 2, 1);
			marginRight = check.getRight() + 3;
		}

		icon.setEdges(
			marginRight,
			0,
			marginRight + 16,
			16
		);

		iconEx.copyFrom(icon);
		iconEx.inflate(0, 0, 0, 0);

		text.setEdges(
			icon.getRight() + 3,
			0,
			199,
			16
		);

		icon.translate(left, top);
		iconEx.translate(left, top);
		text.translate(left, top);
		check.translate(left, top);
		menu.translate(left, top);

		result = new Dimension(
			200 + 2 * left,
			16 + 2 * top
		);

		return result;
	}


	public final void updateLayout() {
		showCheck = true;
		showDescription = false;

		preferredSize = calculateRowSizeWithMargins(
			2, 0,
			this.iconOffset,
			this.highlightBounds,
			this.textBounds,
			this.checkBounds,
			this.arrowBounds
		);

		super.updateLayout();
	}


	/**
	 * Bounds are inclusive and match the margins used in updateLayout: for a 204 by 16 size, x
	 * from 2 to 202 and y from 0 to 16 count as inside.
	 */
	public final boolean containsPoint(int x, int y) {
		if( ( x < 2 ) ||
		    ( x > (preferredSize.width - 2) ) ||
		    ( y < 0 ) ||
		    ( y > (preferredSize.height - 0) ) )
			return false;
		else
			return true;
	}
}
