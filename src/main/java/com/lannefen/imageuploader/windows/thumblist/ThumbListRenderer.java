/*
 * Renders FileItemHolder values in a JList or JTable by returning the ThumbListItem that each item
 * supplies through getThumbnailView, not itself. Both paths write selection and focus into the
 * item, fill the cell's colors once from the host, set font and selection colors, then choose
 * alignment and icon. A null value or one of any other type yields null.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.FileItemHolder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public final class ThumbListRenderer extends JLabel implements ListCellRenderer, TableCellRenderer
{
  /**
   * Passed to getThumbnailView as the view mode, and selects the alignment in list rendering.
   */
  protected int mode;
  public static final long serialVersionUID = 1L;

  public ThumbListRenderer(int mode){
    this.mode = mode;
    }

    public final java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column)
    {
        if ((value == null) || (!(value instanceof FileItemHolder))) {
            return null;
        }

        // Only the column that maps to info type 1 writes focus and selection into the item. Other
        // columns leave item state unchanged.
        if (ThumbTableModel.columnToFileInfoType(column) == 1)
        {
            ((FileItemHolder)value).setFocused(cellHasFocus, false);

            ((FileItemHolder)value).setChecked(isSelected, false);
        }

        FileItemHolder item = (FileItemHolder)value;
        int infoType = ThumbTableModel.columnToFileInfoType(column);

        ThumbListItem cell = item.getThumbnailView(this.mode, infoType);

        // Host colors are copied only while some cell color is still unset, so later calls keep
        // the first host's colors.
        if (cell.isUnsetColors())
        {
            cell.setColors(table.getSelectionBackground(), table.getSelectionForeground(), table.getBackground(), table.getForeground());
        }

        cell.setFont(table.getFont());

        if (isSelected)
        {
            cell.setBackground(table.getSelectionBackground());
            cell.setForeground(table.getSelectionForeground());
        }
        else
        {
            cell.setBackground(table.getBackground());
            cell.setForeground(table.getForeground());
        }

        cell.setOpaque(true);

        // Info type 2 is aligned right, the rest left.
        if (infoType == 2) {
            cell.setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
        cell.setHorizontalAlignment(SwingConstants.LEFT);
       }
	
      // Only the info type 1 column gets an icon, falling back to the settings logo when
      // requestIcon returns null.
      if (infoType == 1)
      {
        javax.swing.Icon icon = item.requestIcon();
        if (icon == null) {
            icon = item.getSettings().getIconSet().logo16Icon;
        }

        cell.setIcon(icon);
      }

        // Caps the text at the column width. For example, a 120-pixel column stops the text at x =
        // 120.
        cell.setMaxTextX(table.getColumnModel().getColumn(column).getWidth());
        return cell;
    }

  public final Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    if ((value == null) || (!(value instanceof FileItemHolder)))
    {
      return null;
    }

    ((FileItemHolder)value).setFocused(cellHasFocus, false);

    ((FileItemHolder)value).setChecked(isSelected, false);

    FileItemHolder item = (FileItemHolder)value;
    // List cells always use info type 1.
    ThumbListItem cell = item.getThumbnailView(this.mode, 1);

    if (cell.isUnsetColors()) {
      cell.setColors(list.getSelectionBackground(), list.getSelectionForeground(), list.getBackground(), list.getForeground());
    }

    // The label text is set from the item's toString.
    cell.setText(value.toString());
    cell.setFont(list.getFont());

    if (isSelected)
    {
      cell.setBackground(list.getSelectionBackground());
      cell.setForeground(list.getSelectionForeground());
    }
    else
    {
      cell.setBackground(list.getBackground());
      cell.setForeground(list.getForeground());
    }

    cell.setOpaque(true);
    cell.setVerticalAlignment(SwingConstants.CENTER);

    // Modes 0 and 2 align left. Mode 1 centers the content, puts the text below the icon and
    // leaves an 8-pixel gap.
    switch (this.mode)
    {
    case 0:
      cell.setHorizontalAlignment(SwingConstants.LEFT);
      break;
    case 1:
      cell.setHorizontalAlignment(SwingConstants.CENTER);
      cell.setVerticalTextPosition(SwingConstants.BOTTOM);
      cell.setHorizontalTextPosition(SwingConstants.CENTER);
      cell.setIconTextGap(8);
      break;
    case 2:
      cell.setHorizontalAlignment(SwingConstants.LEFT);
    }

    // Every list cell gets an icon, falling back to the settings logo.
    javax.swing.Icon icon = item.requestIcon();
    if (icon == null) {
      icon = item.getSettings().getIconSet().logo16Icon;
    }
    cell.setIcon(icon);

    return cell;
  }
}
