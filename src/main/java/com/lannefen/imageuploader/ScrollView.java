package com.lannefen.imageuploader;

import com.lannefen.imageuploader.interfaces.ItemEventListener;
import com.lannefen.imageuploader.interfaces.ProgressListener;
import com.lannefen.imageuploader.interfaces.TaskEventListener;
import com.lannefen.imageuploader.threads.BackgroundWorker;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * The items of one file pane. The view and the item listener hear of row changes through the
 * ProgressListener events, with inclusive ranges: onRowsChanged repaints, onRowsAdded adds and
 * onRowsRemoved removes rows. The load requests of the items (name and icon, date, image) run as
 * background tasks, a few at a time, each once per item.
 */
public final class ScrollView extends EventBroadcaster implements ItemEventListener
{
    protected ArrayList items = new ArrayList();
    protected ProgressListener view = null;
    protected ItemEventListener eventListener = null;
    protected ComponentContext settings = null;
    protected boolean multiSelect = true;
    protected boolean locked = false;
    // 0 until the first sort; direction 1 ascending, -1 descending
    protected int sortType = 0;
    protected int sortDirection = 1;
    // load codes already asked for, per item, as a bit mask of 1, 2 and 4
    protected WeakHashMap requested = new WeakHashMap();
    protected LinkedList queue = new LinkedList();
    protected int running = 0;
    protected static final int maxRunning = 3;

    protected final TaskEventListener taskListener = new TaskEventListener()
    {
        public final void onTaskFinished(BackgroundWorker worker)
        {
            taskDone();
        }
    };

    // Items are marked while the view has the focus, which paints their selection as active.
    protected final FocusListener focusListener = new FocusListener()
    {
        public final void focusGained(FocusEvent event)
        {
            setAllMarked(true);
        }

        public final void focusLost(FocusEvent event)
        {
            setAllMarked(false);
        }
    };

    public final void setSettings(ComponentContext settings)
    {
        this.settings = settings;
    }

    public final void setEventListener(ItemEventListener listener)
    {
        eventListener = listener;
    }

    public final void setItemListener(ProgressListener listener)
    {
        addProgressListener(listener);
    }

    /** The new view replaces the previous one as listener. */
    public final synchronized void attachView(ProgressListener newView)
    {
        if (view != null)
            listeners.remove(ProgressListener.class, view);
        view = newView;
        addProgressListener(newView);
    }

    public final FocusListener getFocusListener()
    {
        return focusListener;
    }

    public final synchronized int getCount()
    {
        return items.size();
    }

    /** Null for an index outside the list. */
    public final synchronized FileItemHolder getItem(int index)
    {
        if (index < 0 || index >= items.size())
            return null;
        return (FileItemHolder) items.get(index);
    }

    public final synchronized void clear()
    {
        int count = items.size();
        for (int i = 0; i < count; i++)
            getItem(i).listeners.remove(ItemEventListener.class, this);
        items.clear();
        if (count > 0)
            fireRowsRemoved(0, count - 1);
    }

    /**
     * Appends the items and listens to them. A folder listing (diffSource 0) is taken whole; from
     * other sources (2: Add, a drop) a file already in the list is left out. Null slots are skipped.
     */
    public final synchronized boolean insertItems(FileItemHolder[] holders, int diffSource)
    {
        if (holders == null)
            return false;
        int first = items.size();
        locked = true;
        for (int i = 0; i < holders.length; i++)
        {
            if (holders[i] == null || (diffSource != 0 && indexOfFile(holders[i]) >= 0))
                continue;
            holders[i].addItemListener(this);
            items.add(holders[i]);
        }
        locked = false;
        if (items.size() == first)
            return false;
        fireRowsAdded(first, items.size() - 1);
        return true;
    }

    protected final int indexOfFile(FileItemHolder holder)
    {
        for (int i = 0; i < items.size(); i++)
            if (com.lannefen.imageuploader.tools.Utils.isSameFile(getItem(i).getFile(), holder.getFile()))
                return i;
        return -1;
    }

    /** Takes the given items out (diffSource 2, what every caller passes). */
    public final synchronized void removeItems(FileItemHolder[] holders, int diffSource)
    {
        if (holders == null)
            return;
        locked = true;
        for (int i = 0; i < holders.length; i++)
        {
            int index = holders[i] == null ? -1 : items.indexOf(holders[i]);
            if (index < 0)
                continue;
            items.remove(index);
            holders[i].listeners.remove(ItemEventListener.class, this);
            fireRowsRemoved(index, index);
        }
        locked = false;
    }

    /** All items; callers pick the ones they need. */
    public final synchronized FileItemHolder[] getSelectedItems()
    {
        return (FileItemHolder[]) items.toArray(new FileItemHolder[items.size()]);
    }

    /** The highlighted items. */
    public final synchronized FileItemHolder[] getCheckedItems()
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.size(); i++)
            if (getItem(i).isChecked())
                list.add(items.get(i));
        return (FileItemHolder[]) list.toArray(new FileItemHolder[list.size()]);
    }

    /** The ticked items. */
    public final synchronized Object[] getSelectedObjects()
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.size(); i++)
            if (getItem(i).isTicked())
                list.add(items.get(i));
        return list.toArray();
    }

    /** Ticks or unticks the highlighted items. */
    public final void setAllSelected(boolean value, boolean focused)
    {
        FileItemHolder[] holders = getCheckedItems();
        for (int i = 0; i < holders.length; i++)
            holders[i].setSelected(value, focused);
    }

    protected final void setAllMarked(boolean value)
    {
        FileItemHolder[] holders = getSelectedItems();
        for (int i = 0; i < holders.length; i++)
            holders[i].setMarked(value);
    }

    public final void setMultiSelect(boolean multiSelect)
    {
        this.multiSelect = multiSelect;
    }

    /** Several items can be ticked at once only in multiple-selection mode. */
    public final boolean canSelect()
    {
        return multiSelect;
    }

    /**
     * Sorts by type 1 name, 2 size, 3 type name, 4 date; direction 1 ascending, -1 descending. The
     * keys are read once before sorting, since background tasks may fill them in meanwhile.
     */
    public final synchronized void sort(int type, final int direction)
    {
        sortType = type;
        sortDirection = direction;
        final HashMap keys = new HashMap();
        for (int i = 0; i < items.size(); i++)
        {
            FileItemHolder holder = getItem(i);
            Comparable key;
            switch (type)
            {
            case 2:
                key = new Long(holder.getFileSize());
                break;
            case 3:
                key = holder.requestTypeName().toLowerCase();
                break;
            case 4:
                key = new Long(holder.requestDate());
                break;
            default:
                key = holder.getLabel().toLowerCase();
            }
            keys.put(holder, key);
        }
        Collections.sort(items, new Comparator()
        {
            public final int compare(Object o1, Object o2)
            {
                return direction * ((Comparable) keys.get(o1)).compareTo(keys.get(o2));
            }
        });
        if (items.size() > 0)
            fireRowsChanged(0, items.size() - 1);
    }

    public final int getSortType()
    {
        return sortType;
    }

    public final int getSortDirection()
    {
        return sortDirection;
    }

    /** 0 when idle, 1 while load tasks are queued or running. */
    public final int getLoadState()
    {
        return hasPending() ? 1 : 0;
    }

    public final synchronized boolean hasPending()
    {
        return running > 0 || !queue.isEmpty();
    }

    public final boolean hasMoreItems()
    {
        return getCount() > 0;
    }

    /** True while items are being added or taken out. */
    public final boolean isLocked()
    {
        return locked;
    }

    /**
     * An item changed (0 checked, 1 focused, 2 loaded, 3 description, 4 rotated, 5 ticked, 6
     * marked): its row is repainted on the Swing thread and the event passed on.
     */
    public final void onItemChanged(final FileItemHolder item, final int code)
    {
        Runnable change = new Runnable()
        {
            public final void run()
            {
                itemChanged(item, code);
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            change.run();
        else
            SwingUtilities.invokeLater(change);
    }

    protected final void itemChanged(FileItemHolder item, int code)
    {
        int index;
        synchronized (this)
        {
            index = items.indexOf(item);
        }
        if (index < 0)
            return;
        // In single-selection mode a ticked item unticks the others.
        if (code == 5 && !multiSelect && item.isTicked())
        {
            FileItemHolder[] holders = getSelectedItems();
            for (int i = 0; i < holders.length; i++)
                if (holders[i] != item)
                    holders[i].setSelected(false, false);
        }
        fireRowsChanged(index, index);
        if (eventListener != null)
            eventListener.onItemChanged(item, code);
    }

    /** A load request: 1 name and icon, 2 date, 4 image. Each is queued once per item. */
    public final synchronized void onLoadRequested(FileItemHolder item, int code)
    {
        if (code != 1 && code != 2 && code != 4)
            return;
        Integer mask = (Integer) requested.get(item);
        int asked = mask == null ? 0 : mask.intValue();
        if ((asked & code) != 0)
            return;
        requested.put(item, new Integer(asked | code));
        queue.add(new Object[] {item, new Integer(code)});
        startTasks();
    }

    protected final synchronized void startTasks()
    {
        while (running < maxRunning && !queue.isEmpty())
        {
            Object[] request = (Object[]) queue.removeFirst();
            FileItemHolder holder = (FileItemHolder) request[0];
            int code = ((Integer) request[1]).intValue();
            // An item taken out meanwhile is not loaded; it asks again if it comes back.
            if (!items.contains(holder))
            {
                requested.put(holder, new Integer(((Integer) requested.get(holder)).intValue() & ~code));
                continue;
            }
            BackgroundWorker worker = new BackgroundWorker(code == 1 ? holder.nameTask : code == 2 ? holder.dateTask : holder.imageTask);
            // The item's listener stores the result before the next task starts.
            worker.addTaskListener(code == 1 ? holder.nameListener : code == 2 ? holder.dateListener : holder.imageListener);
            worker.addTaskListener(taskListener);
            running++;
            worker.start();
        }
    }

    protected final synchronized void taskDone()
    {
        running--;
        startTasks();
    }
}
