/*
 * Adapts a ScrollView to Swing's list model by reading the size and elements from the view on each
 * call, and fires change, add and remove events for inclusive index ranges, skipping any range
 * whose start lies past its end.
 */
package com.lannefen.imageuploader.windows.thumblist;

import com.lannefen.imageuploader.ScrollView;

public final class ThumbListModel extends javax.swing.AbstractListModel
{
  protected ScrollView items;

  public ThumbListModel(ScrollView items)
  {
    this.items = items;
  }

   public final int getSize() {
    return this.items.getCount();
  }

  public final Object getElementAt(int i) {
    return this.items.getItem(i);
  }

  public final void notifyChanged(int i0, int i1) {
    if (i0 <= i1) fireContentsChanged(this, i0, i1); 
  }

  public final void notifyAdded(int i0, int i1) {
    if (i0 <= i1) fireIntervalAdded(this, i0, i1); 
  }

  public final void notifyRemoved(int i0, int i1) {
    if (i0 <= i1) fireIntervalRemoved(this, i0, i1);
  }
}
