/*
 * Wraps a ScrollView model with a swappable thumbnail view inside a scroll pane in a panel, and
 * routes key presses, selection, drag and drop to that model. Modes 0 to 2 build a list view and
 * mode 3 a table view. Content changes are bracketed by beginLoading and endLoading, which nest
 * through a counter and put a StatusBar in the view's place while the outermost call runs. A drop
 * does not touch the model at once: it stores converted items in pendingItems and sets
 * pendingAction, and a repeating 100 ms Swing timer inserts them later. setSettings supplies the
 * context that the views and the status bar read, so it belongs before the first getView.
 */
package com.lannefen.imageuploader.windows;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.ScrollView;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.interfaces.ItemEventListener;
import com.lannefen.imageuploader.interfaces.MarkerListener;
import com.lannefen.imageuploader.interfaces.ProgressListener;
import com.lannefen.imageuploader.tools.FileSystemRoots;
import com.lannefen.imageuploader.tools.SystemInfo;
import com.lannefen.imageuploader.tools.Utils;
import com.lannefen.imageuploader.windows.thumblist.ThumbnailTable;
import com.lannefen.imageuploader.windows.thumblist.ThumbList;
import com.lannefen.imageuploader.windows.thumblist.ThumbTable;
import com.lannefen.imageuploader.windows.thumblist.ThumbnailList;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.TreePath;

public final class ThumbnailPanel implements MarkerListener, DragGestureListener, DragSourceListener, DropTargetListener
{
  protected ComponentContext settings = null;
  DragSource dragSource;
  protected javax.swing.JPanel panel = new javax.swing.JPanel(new BorderLayout());
  protected javax.swing.JScrollPane scrollPane = null;
  protected ThumbnailList thumbListView = null;
  protected ThumbnailTable thumbGrid = null;
  protected java.awt.Component activeView = null;
  protected java.io.File selectedFolder = null;
  protected javax.swing.tree.TreePath selectedPath = null;
  protected StatusBar statusBar = null;
  protected javax.swing.Timer refreshTimer = null;
  /**
   * 1 means pendingItems is waiting for the timer to insert it; 0 means nothing is waiting.
   */
  protected int pendingAction = 0;
  protected FileItemHolder[] pendingItems = null;
  /**
   * -1 means no view yet; createView rejects it, so a view appears only after switchView with 0 to
   * 3.
   */
  protected int viewMode = -1;
  protected boolean dragEnabled = false;
  protected boolean dropEnabled = false;
  protected boolean selectionEnabled = false;
  protected boolean deleteOnKey = false;
  protected java.awt.event.MouseAdapter mouseListener = null;
  protected ScrollView model = new ScrollView();
  /**
   * Nesting depth of beginLoading calls; only the change from 0 to 1 and back swaps the status bar
   * in and out.
   */
  protected int busyDepth = 0;
  protected java.awt.Container parentContainer = null;
  
  protected KeyListener keyListener = new KeyListener()
  {
    public final void keyPressed(KeyEvent keyEvent)
    {
      if(selectionEnabled)
      {
        // Delete or Backspace replaces the model by the checked subset of getSelectedItems, as in
        // removeSelected.
        if(deleteOnKey && (keyEvent.getKeyCode() == KeyEvent.VK_DELETE || keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE))
        {
          FileItemHolder[] holders = getSelectedItems();
          ArrayList list = new ArrayList();
          for(int i = 0; i < holders.length; i++) if(holders[i].isChecked()) list.add(holders[i]);
          setItems(Utils.toFileItemArray(list.toArray()), 2);
        }
        if(canSelect() && keyEvent.getKeyCode() == KeyEvent.VK_SPACE)
        {
          FileItemHolder[] holders = getSelectedItems();
          // With no checked items both counts stay 0, so a Space press clears everything.
          int checkedCount = 0;
          int tickedCount = 0;
          for(int i = 0; i < holders.length; i++) if(holders[i].isChecked())
          {
            checkedCount++;
            if(holders[i].isTicked()) tickedCount++;
          }
          // If every checked item is also ticked, everything is cleared. Otherwise everything is
          // set.
          if(tickedCount == checkedCount) model.setAllSelected(false, false);
          else model.setAllSelected(true, false);
        }
      }
    }
    
    public final void keyReleased(KeyEvent keyEvent)
    {
    }
    
    public final void keyTyped(KeyEvent keyEvent)
    {
    }
  };
  /**
   * Runs on the event thread every 100 ms; clearing the fields after the insert makes each drop
   * insert only once, and the result of insertItems is ignored.
   */
  private ActionListener timerListener = new ActionListener()
  {
    public final void actionPerformed(ActionEvent actionEvent)
    {
      switch(pendingAction)
      {
      case 1:
        insertItems(pendingItems, 2);
        pendingItems = null;
        pendingAction = 0;
        break;
      }
    }
  };
  
  /**
   * A new StatusBar is made for each context, so a status bar shown by an earlier call keeps the
   * old one.
   */
  public final void setSettings(ComponentContext componentContext)
  {
    settings = componentContext;
    model.setSettings(settings);
    statusBar = new StatusBar(settings);
  }
  
  public final void setEventListener(ItemEventListener itemEventListener)
  {
    model.setEventListener(itemEventListener);
  }
  
  public final void setMouseListener(MouseAdapter mouseAdapter)
  {
    mouseListener = mouseAdapter;
  }
  
  public final void setItemListener(ProgressListener progressListener)
  {
    model.setItemListener(progressListener);
  }
  
  public final void setMultiSelect(boolean multiSelect)
  {
    model.setMultiSelect(multiSelect);
  }
  
  public final boolean canSelect()
  {
    return model.canSelect();
  }
  
  /**
   * Turning this off only stops later views from getting a recognizer; one already made stays
   * attached.
   */
  public final void setDragEnabled(boolean enabling)
  {
    dragEnabled = enabling;
    if(dragEnabled) this.enableDragSource();
  }
  
  public final void setDropEnabled(boolean enabling)
  {
    dropEnabled = enabling;
    if(dropEnabled) enableDrop();
  }
  
  /**
   * At depth 1 with a view present, the view is taken out of its parent and the status bar put in;
   * when hideToolbar is set, only the counter moves.
   */
  protected final void beginLoading()
  {
    busyDepth = busyDepth + 1;
    if(busyDepth > 0 && activeView != null && busyDepth == 1)
    {
      // The parent of the current view is captured on each swap and reused by endLoading.
      parentContainer = activeView.getParent();
      if(!UploaderConfig.hideToolbar)
      {
        parentContainer.remove(activeView);
        parentContainer.add(statusBar);
        statusBar.setVisible(true);
      }
    }
  }
  
  /**
   * The view goes back only when the depth returns to 0. Example: reload calls beginLoading (1),
   * loadFolder (2), insertItems (3), and the matching ends bring it back to 0, so the swap happens
   * once each way.
   */
  protected final void endLoading()
  {
    busyDepth = busyDepth - 1;
    if(busyDepth < 1 && activeView != null && busyDepth == 0 && !UploaderConfig.hideToolbar)
    {
      parentContainer.remove(statusBar);
      parentContainer.add(activeView);
      activeView.setVisible(true);
    }
  }
  
  public ThumbnailPanel()
  {
    if(refreshTimer != null && refreshTimer.isRunning())
    {
      refreshTimer.stop();
      refreshTimer = null;
    }
    // The timer starts in the constructor and keeps polling for pending drops from then on.
    refreshTimer = new javax.swing.Timer(100, timerListener);
    refreshTimer.setRepeats(true);
    refreshTimer.start();
  }
  
  public final java.awt.Component getView()
  {
    // The view is built lazily; the returned component is the outer panel, not the view itself.
    if(activeView == null) createView(viewMode);
    return panel;
  }
  
  public final ScrollView getModel()
  {
    return model;
  }
  
  public final void loadFolder(File file, TreePath treePath)
  {
    beginLoading();
    model.clear();
    FileItemHolder[] holders = FileSystemRoots.createNodes(file, 1, treePath, settings);
    selectedFolder = file;
    selectedPath = treePath;
    this.insertItems(holders, 0);
    endLoading();
  }
  
  public final void reload()
  {
    beginLoading();
    // Reloads only when the model reports load state 0 and a folder and path were loaded before.
    if(model.getLoadState() == 0 && selectedFolder != null && selectedPath != null) loadFolder(selectedFolder, selectedPath);
    endLoading();
  }
  
  public final void removeSelected()
  {
    beginLoading();
    FileItemHolder[] holders = getSelectedItems();
    ArrayList list = new ArrayList();
    for(int i = 0; i < holders.length; i++) if(holders[i].isChecked()) list.add(holders[i]);
    // setItems passes the holders to the model's removeItems, so only the checked part of the
    // selection is handed there.
    setItems(Utils.toFileItemArray(list.toArray()), 2);
    endLoading();
  }
  
  /**
   * True as soon as one selected item is also checked; an empty selection gives false.
   */
  public final boolean hasSelected()
  {
    FileItemHolder[] holders = getSelectedItems();
    for(int i = 0; i < holders.length; i++) if(holders[i].isChecked()) return true;
    return false;
  }
  
  public final void clearItems()
  {
    beginLoading();
    model.clear();
    endLoading();
  }
  
  public final void setItems(FileItemHolder[] holders, int diffSource)
  {
    beginLoading();
    // The holders go to the model's removeItems, not to an insert.
    model.removeItems(holders, diffSource);
    endLoading();
  }
  
  public final boolean insertItems(FileItemHolder[] holders, int diffSource)
  {
    beginLoading();
    boolean added = model.insertItems(holders, diffSource);
    endLoading();
    return added;
  }
  
  public final boolean hasMoreItems()
  {
    return model.hasMoreItems();
  }
  
  public final boolean hasPendingItems()
  {
    return model.hasPending();
  }
  
  public final boolean isLocked()
  {
    return model.isLocked();
  }
  
  public final FileItemHolder[] getSelectedItems()
  {
    return model.getSelectedItems();
  }
  
  public final Object[] getSelectedObjects()
  {
    return model.getSelectedObjects();
  }
  
  public final void enableDragSource()
  {
    dragSource = DragSource.getDefaultDragSource();
    // Every call creates a new recognizer, so createView calls this again for each new view.
    DragGestureRecognizer recognizer = dragSource.createDefaultDragGestureRecognizer(activeView, DnDConstants.ACTION_COPY_OR_MOVE, this);
    recognizer.setSourceActions(recognizer.getSourceActions() & -5);
  }
  
  /**
   * Each call attaches a new DropTarget to the current view with this panel as listener; the views
   * show their empty-list text only while drops are enabled.
   */
  public final void enableDrop()
  {
    if(activeView != null)
    {
      if(thumbListView != null) thumbListView.setShowEmptyText(dropEnabled);
      if(thumbGrid != null) thumbGrid.setShowEmptyText(dropEnabled);
    }
    new DropTarget(activeView, DnDConstants.ACTION_COPY_OR_MOVE, this);
  }
  
  /**
   * Asking for the current mode returns false and keeps the existing view.
   */
  public final boolean switchView(int mode)
  {
    if(mode == viewMode) return false;
    createView(mode);
    return true;
  }
  
  public final ThumbnailTable getThumbGrid()
  {
    return thumbGrid;
  }
  
  /**
   * viewMode is updated before the mode is checked, so an unknown mode still changes getMode while
   * the old view stays shown.
   */
  protected final boolean createView(int mode)
  {
    this.viewMode = mode;
    ThumbnailList newThumbList = null;
    ThumbnailTable newThumbGrid = null;
    switch(viewMode)
    {
    case 0:
      newThumbList = new ThumbList(model,settings, mode);
      break;
    case 1:
      newThumbList = new ThumbList(model,settings, mode);
      break;
    case 2:
      newThumbList = new ThumbList(model,settings, mode);
      break;
    case 3:
      newThumbGrid = new ThumbTable(model,settings, mode);
      break;
    default:
      return false;
    }
    if(newThumbList == null && newThumbGrid == null) return false;
    else if(newThumbList != null)
    {
      newThumbList.setStyle(settings);
      model.attachView(newThumbList);
      newThumbList.addSelectionListener(this);
      newThumbList.addMouseListener(mouseListener);
      newThumbList.addKeyListener(keyListener);
      newThumbList.addFocusListener(model.getFocusListener());
      // thumbListView and thumbGrid each keep their last view after a switch to the other kind, so
      // enableDrop updates both.
      thumbListView = newThumbList;
      activeView = newThumbList;
    }
    else
    {
      newThumbGrid.setStyle(settings);
      model.attachView(newThumbGrid);
      newThumbGrid.addSelectionListener(this);
      newThumbGrid.addMouseListener(mouseListener);
      newThumbGrid.addKeyListener(keyListener);
      newThumbGrid.addFocusListener(model.getFocusListener());
      thumbGrid = newThumbGrid;
      activeView = newThumbGrid;
    }
    if(dropEnabled) enableDrop();
    if(dragEnabled) enableDragSource();
    // Old children are emptied and removed from the end back, which drops the previous scroll pane
    // and its viewport before the new one is added.
    if(panel.getComponentCount() > 0)
    {
      for(int i = panel.getComponentCount() - 1; i >= 0; i--)
      {
        java.awt.Component component = panel.getComponent(i);
        if(component instanceof java.awt.Container) for(int childIndex = ((Container) component).getComponentCount() - 1; childIndex >= 0; childIndex--) ((Container) component).remove(childIndex);
        panel.remove(i);
      }
    }
    // A fresh scroll pane is made for each view, and the view is told which pane holds it.
    scrollPane = new javax.swing.JScrollPane(activeView);
    if(newThumbList != null) newThumbList.setScrollPane(scrollPane);
    else newThumbGrid.setScrollPane(scrollPane);
    panel.add(scrollPane);
    // validate lays out the new scroll pane; without it the panel can keep showing the old layout
    // until the next layout pass.
    panel.validate();
    return true;
  }
  
  public final void setItemSelected(FileItemHolder holder, boolean selected)
  {
    holder.setCheckedNotify(selected);
  }
  
  /**
   * Drags the checked items, not the selection; with none checked no drag starts, and an
   * InvalidDnDOperationException from startDrag just ends the gesture.
   */
  public final void dragGestureRecognized(DragGestureEvent dragGestureEvent)
  {
    try
    {
      FileItemHolder[] holders = model.getCheckedItems();
      if(holders.length < 1) return;
      File[] files = Utils.toFileArray(holders);
    	    FileListTransferable fileList = new FileListTransferable();
      for(int i = 0; i < files.length; i++) fileList.add(files[i]);
      dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, fileList, this);
    }
    catch(InvalidDnDOperationException exception)
    {
      return;
    }
  }
  
  public final void dragDropEnd(DragSourceDropEvent dragSourceDropEvent)
  {
  }
  
  public final void dragEnter(DragSourceDragEvent dragSourceDragEvent)
  {
  }
  
  public final void dragExit(DragSourceEvent dragSourceEvent)
  {
  }
  
  public final void dragOver(DragSourceDragEvent dragSourceDragEvent)
  {
  }
  
  public final void dropActionChanged(DragSourceDragEvent dragSourceDragEvent)
  {
  }
  
  public final void dragEnter(DropTargetDragEvent dropTargetDragEvent)
  {
    // Rejects when drops are off, or when neither a file list nor a string is offered; && binds
    // tighter than ||.
    if(!dropEnabled || !dropTargetDragEvent.isDataFlavorSupported(DataFlavor.javaFileListFlavor) && !dropTargetDragEvent.isDataFlavorSupported(DataFlavor.stringFlavor)) dropTargetDragEvent.rejectDrag();
    else dropTargetDragEvent.acceptDrag(dropTargetDragEvent.getDropAction());
  }
  
  public final void dragExit(DropTargetEvent dropTargetEvent)
  {
  }
  
  public final void dragOver(DropTargetDragEvent dropTargetDragEvent)
  {
    if(!dropEnabled || !dropTargetDragEvent.isDataFlavorSupported(DataFlavor.javaFileListFlavor) && !dropTargetDragEvent.isDataFlavorSupported(DataFlavor.stringFlavor)) dropTargetDragEvent.rejectDrag();
    else dropTargetDragEvent.acceptDrag(dropTargetDragEvent.getDropAction());
  }
  
  public final void dropActionChanged(DropTargetDragEvent dropTargetDragEvent)
  {
  }
  
  /**
   * On macOS with a string on offer, the string is split by the same separator
   * FileListTransferable uses to join paths. Any other case throws on purpose, so the inner catch
   * reads the standard file list instead, and a transferable with neither is rejected.
   */
  public final synchronized void drop(DropTargetDropEvent dropTargetDropEvent)
  {
    try
    {
      Transferable transferable = dropTargetDropEvent.getTransferable();
      try
      {
        dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        // This deliberate throw sends non-macOS drops, and macOS drops without a string, to the
        // file-list branch below.
        if(!SystemInfo.isMac || !transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) throw new Exception("Not in mac");
        String joinedPaths = (String) transferable.getTransferData(DataFlavor.stringFlavor);
        // An empty string also falls back to the file-list flavor.
        if(joinedPaths == null || joinedPaths.length() < 1) throw new Exception("Null string");
        final String delimiter = "11111m2n3b4v56ckf8478df99999";
        String[] paths = joinedPaths.split(delimiter);
        ArrayList list = new ArrayList();
        int i = 0;
        for(; i < paths.length; i++)
        {
          try
          {
            list.add(new File(paths[i]));
          }
          catch(Exception ignored) { }
        }
        Object[] objects;
        if((objects = list.toArray()) != null)
        {
          // The items are only stored here; a second drop before the next timer tick replaces
          // them.
          pendingItems = Utils.toFileItemArray(objects, null, settings);
          pendingAction = 1;
        }
        dropTargetDropEvent.getDropTargetContext().dropComplete(true);
      }
      catch(Exception exception)
      {
        if(transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
          java.util.List list = (java.util.List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
          Object[] objects;
          if((objects = list.toArray()) != null)
          {
            pendingItems = Utils.toFileItemArray(objects, null, settings);
            pendingAction = 1;
          }
          dropTargetDropEvent.getDropTargetContext().dropComplete(true);
        }
        else dropTargetDropEvent.rejectDrop();
      }
    }
    catch(IOException ioException)
    {
      dropTargetDropEvent.rejectDrop();
    }
    catch(UnsupportedFlavorException flavorException)
    {
      dropTargetDropEvent.rejectDrop();
    }
    catch(Exception exception)
    {
      dropTargetDropEvent.rejectDrop();
    }
  }
  
  public final void setDeleteOnKey(boolean enabling)
  {
    deleteOnKey = enabling;
  }
  
  public final void setSelectionEnabled(boolean enabling)
  {
    selectionEnabled = enabling;
  }
  
  public final int getMode()
  {
    return viewMode;
  }
  
  /**
   * A list of Files offered as the standard file list, which is the list itself, or as one string
   * of absolute paths joined by the separator that drop splits on.
   */
  public final class FileListTransferable extends java.util.ArrayList implements Transferable
  {
    protected DataFlavor[] flavors = {DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor};
    
    public final synchronized DataFlavor[] getTransferDataFlavors()
    {
     return flavors;
    }
    
    public final boolean isDataFlavorSupported(DataFlavor dataFlavor)
    {
      // The non-short-circuit | compares against both flavors; the result matches ||.
      return dataFlavor.equals(flavors[0]) | dataFlavor.equals(flavors[1]);
    }
    
    public final synchronized Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException
    {
      if(dataFlavor.equals(flavors[0])) return this;
      if(dataFlavor.equals(flavors[1]))
      {
        // An empty list makes next() throw NoSuchElementException; dragGestureRecognized only
        // builds one with at least one file.
        Iterator iterator = this.iterator();
        StringBuffer paths = new StringBuffer();
        File file = (File) iterator.next();
        paths.append(file.getAbsolutePath());
        // The loop body reads the next file before the update appends it, so files A and B give A,
        // the separator, then B.
        for(; iterator.hasNext(); paths.append("11111m2n3b4v56ckf8478df99999" + file.getAbsolutePath())) file = (File) iterator.next();
        return paths.toString();
      } else throw new UnsupportedFlavorException(dataFlavor);
    }
  }
}
