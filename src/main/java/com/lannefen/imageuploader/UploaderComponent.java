/*
 * Builds the uploader panel from a ComponentContext and a pane mode. The folder tree reports path
 * changes, which load folders into the file pane, while toolbar clicks arrive through
 * actionPerformed and either move items between the two ThumbnailPanels or start an
 * ImageUploadTask. The task reports back through the UploadEventListener callbacks from its own
 * thread, so every change to widgets is posted to the Swing thread. The task field is the shared
 * run state: it is non-null from upload until finish's posted runnable clears it. Each run fires
 * fireOpen before the task starts and fireClose once it ends.
 */
package com.lannefen.imageuploader;

import com.lannefen.imageuploader.interfaces.ItemEventListener;
import com.lannefen.imageuploader.interfaces.ProgressListener;
import com.lannefen.imageuploader.interfaces.TreePathListener;
import com.lannefen.imageuploader.interfaces.UploadEventListener;
import com.lannefen.imageuploader.tools.Utils;
import com.lannefen.imageuploader.upload.ImageUploadTask;
import com.lannefen.imageuploader.windows.ThumbnailPanel;
import com.lannefen.imageuploader.windows.foldertree.FolderNode;
import com.lannefen.imageuploader.windows.foldertree.FolderTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The uploader itself: folder tree, file pane, upload pane, toolbar, progress and status, laid out
 * by the pane mode (0 upload pane only, 1 tree and file pane, 2 all three). It runs the uploads and
 * passes their state on to the UploadStateListeners registered on this panel.
 */
public final class UploaderComponent extends UploadPanel implements UploadEventListener, ItemEventListener, ProgressListener, TreePathListener, ActionListener
{
    protected ComponentContext context;
    protected int paneMode;
    protected FolderTree folderTree = new FolderTree();
    protected ThumbnailPanel filePane = new ThumbnailPanel();
    protected ThumbnailPanel uploadPane = new ThumbnailPanel();
    protected JButton addButton, addAllButton, removeButton, removeAllButton, uploadButton, stopButton;
    protected JProgressBar progressBar = new JProgressBar(0, 1000);
    protected JLabel statusLabel = new JLabel(" ");
    protected ImageUploadTask task = null;
    protected int lastItemIndex = -1;

    /**
     * context and paneMode must be stored before setUpPane and the button setup, which both read
     * them.
     */
    public UploaderComponent(ComponentContext context, int paneMode, int fileView, int uploadView)
    {
        super.setLayout(new BorderLayout());
        this.context = context;
        this.paneMode = paneMode;
        context.getDialogHolder().setOwner(this);
        folderTree.setUploader(context);
        folderTree.addPathListener(this);
        // Kind 0 marks the file pane and kind 1 the upload pane; ViewMenu passes the kind on to
        // its menu items.
        setUpPane(filePane, 0, fileView);
        setUpPane(uploadPane, 1, uploadView);
        // Files are ticked and dragged in the file pane, and dropped into the upload pane, where
        // Delete removes them.
        filePane.setDragEnabled(true);
        uploadPane.setDropEnabled(true);
        uploadPane.setDeleteOnKey(true);

        ComponentContext.IconSet icons = context.getIconSet();
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Add and Add All copy from the file pane into the upload pane, so they are shown only in
        // mode 2. Remove and Remove All are shown whenever an upload pane is shown, in modes 0 and
        // 2. Hidden buttons are still created, so the comparisons in actionPerformed keep working.
        addButton = addButton(toolbar, context.getAddButtonText(), icons.addIcon, paneMode == 2);
        addAllButton = addButton(toolbar, context.getAddAllButtonText(), icons.addAllIcon, paneMode == 2);
        removeButton = addButton(toolbar, context.getRemoveButtonText(), icons.removeIcon, paneMode != 1);
        removeAllButton = addButton(toolbar, context.getRemoveAllButtonText(), icons.removeAllIcon, paneMode != 1);
        uploadButton = addButton(toolbar, context.getUploadButtonText(), icons.uploadIcon, true);
        stopButton = addButton(toolbar, context.getStopButtonText(), icons.stopIcon, true);
        // Stop stays disabled until upload starts a run; finish disables it again.
        stopButton.setEnabled(false);

        // The panes share the room evenly; the tree starts 250 pixels wide.
        filePane.getView().setPreferredSize(new Dimension(200, 100));
        uploadPane.getView().setPreferredSize(new Dimension(200, 100));
        JSplitPane panes = new JSplitPane(JSplitPane.VERTICAL_SPLIT, filePane.getView(), uploadPane.getView());
        panes.setResizeWeight(0.5);
        // Mode 1 puts the file pane view beside the tree. Mode 2 puts the vertical split holding
        // both panes there instead.
        JSplitPane center = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(folderTree), paneMode == 1 ? filePane.getView() : panes);
        center.setDividerLocation(250);
        // In mode 0 the upload pane view is added here directly. A Swing component has one parent,
        // so this takes it out of the split pane, which is then never shown.
        add(paneMode == 0 ? uploadPane.getView() : center, BorderLayout.CENTER);
        if (!UploaderConfig.hideToolbar) add(toolbar, BorderLayout.NORTH);
        if (!UploaderConfig.hideStatus)
        {
            JPanel status = new JPanel(new BorderLayout());
            status.add(progressBar, BorderLayout.NORTH);
            status.add(statusLabel, BorderLayout.SOUTH);
            add(status, BorderLayout.SOUTH);
        }
        // Selects the folder chosen on the last start again, which loads its files.
        if (paneMode != 0) folderTree.reload();
    }

    /**
     * Both panes send item and row events to this component, whose handlers for them do nothing.
     * The tick mode comes from the context.
     */
    protected final void setUpPane(ThumbnailPanel pane, int kind, int view)
    {
        pane.setSettings(context);
        pane.setEventListener(this);
        pane.setItemListener(this);
        pane.setMouseListener(new ViewMenu(pane, kind));
        pane.setMultiSelect(context.isMultipleSelection());
        pane.setSelectionEnabled(true);
        pane.switchView(view);
    }

    /**
     * Every button is wired to this listener, but it joins the toolbar only when shown is true.
     */
    protected final JButton addButton(JPanel toolbar, String text, Icon icon, boolean shown)
    {
        JButton button = new JButton(text, icon);
        button.addActionListener(this);
        if (shown) toolbar.add(button);
        return button;
    }

    /** The files an upload sends: the ticked file pane items in TwoPanes, else the upload pane's. */
    protected final FileItemHolder[] getFilesToUpload()
    {
        // Modes 0 and 2 upload what the upload pane's getSelectedItems returns. Mode 1 has no
        // upload pane, so it keeps only the ticked entries from the file pane.
        if (paneMode != 1) return uploadPane.getSelectedItems();
        return getTicked(filePane.getSelectedItems());
    }

    protected static FileItemHolder[] getTicked(FileItemHolder[] holders)
    {
        ArrayList list = new ArrayList();
        // Keeps the holders' order and drops those that are not ticked.
        for (int i = 0; i < holders.length; i++) if (holders[i].isTicked()) list.add(holders[i]);
        return Utils.toFileItemArray(list.toArray());
    }

    public final void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Add takes the ticked file-pane items and Add All takes everything the file pane returns.
        // Stop does nothing when no run is active.
        if (source == addButton) addFiles(getTicked(filePane.getSelectedItems()));
        else if (source == addAllButton) addFiles(filePane.getSelectedItems());
        else if (source == removeButton) uploadPane.removeSelected();
        else if (source == removeAllButton) uploadPane.clearItems();
        else if (source == uploadButton) upload();
        else if (source == stopButton && task != null) task.abort();
    }

    /** Copies the given files, not folders, into the upload pane and unticks them in the file pane. */
    protected final void addFiles(FileItemHolder[] holders)
    {
        ArrayList files = new ArrayList();
        for (int i = 0; i < holders.length; i++)
        {
            // Only kind 0 items are copied. Every other kind is skipped and stays ticked.
            if (holders[i].getKind() != 0) continue;
            files.add(holders[i]);
            holders[i].setSelected(false, false);
        }
        // The upload pane receives copies, so the file pane keeps its own holders.
        uploadPane.insertItems(Utils.copyFileItems(files.toArray()), 2);
    }

    public final void upload()
    {
        FileItemHolder[] files = getFilesToUpload();
        // Only one run at a time is allowed. task is cleared only on the Swing thread inside
        // finish, so a click before that returns here. An empty file list fires no events.
        if (task != null || files.length == 0) return;
        task = new ImageUploadTask(files);
        task.setSettings(context);
        task.addUploadListener(this);
        uploadButton.setEnabled(false);
        stopButton.setEnabled(true);
        // The reset makes the first stage 1 report fire an index change.
        lastItemIndex = -1;
        // Listeners hear the open before the task thread can report any progress.
        fireOpen();
        task.start();
    }

    /** Ends the run: the buttons come back and the state listeners hear that it finished. */
    protected final void finish(final String status)
    {
        // Callbacks arrive on the task thread, so task is cleared on the Swing thread together
        // with the button states. Until that runnable runs, upload still refuses to start.
        SwingUtilities.invokeLater(new Runnable()
        {
            public final void run()
            {
                task = null;
                statusLabel.setText(status);
                uploadButton.setEnabled(true);
                stopButton.setEnabled(false);
                fireClose();
            }
        });
    }

    public final void onUploadProgress(final int position, final int count, int current, int total, int stage, Object source)
    {
        String name = source instanceof FileItemHolder ? ((FileItemHolder) source).getFile().getName() : "";
        // Stage 2, current 3, total 10 and a file named a.jpg give "Sending a.jpg (3 / 10)". Any
        // stage other than 1 or 2 reads "Retrying". The name is empty when the source is not a
        // FileItemHolder.
        final String text = (stage == 1 ? "Preparing " : stage == 2 ? "Sending " : "Retrying ") + name + " (" + current + " / " + total + ")";
        // The assignment updates lastItemIndex and passes the new value to fireIndexChanged. Two
        // stage 1 reports for item 3 fire it only once.
        if (stage == 1 && current != lastItemIndex) fireIndexChanged(lastItemIndex = current);
        fireProgress(name, position, count, stage, text);
        SwingUtilities.invokeLater(new Runnable()
        {
            public final void run()
            {
                // The maximum becomes count on every report, so the starting maximum of 1000 holds
                // only until the first report. Position 5 of 20 fills a quarter of the bar.
                progressBar.setMaximum(count);
                progressBar.setValue(position);
                statusLabel.setText(text);
            }
        });
    }

    public final boolean isAborted()
    {
        // Always false; a run is stopped only through task.abort from the Stop button.
        return false;
    }

    /** The upload is complete: the server's answer is shown. */
    public final void onFileStatus(int statusCode, String statusText, String response)
    {
        // With an empty or null response, code 200 and text "OK" show "200 OK".
        finish(response == null || response.length() == 0 ? statusCode + " " + statusText : response);
    }

    /** Called once per run on failure; code 9 is a stop or abort, which is not an error. */
    public final void onFileError(int statusCode, final String statusText, String responseText, int stage, int errorCode)
    {
        // Stage 2, code 5 and status 500 "Error" give "Upload failed (stage 2, code 5): 500
        // Error". A status code of 0 ends the message with a period instead.
        final String message = errorCode == 9 ? "Upload stopped." : "Upload failed (stage " + stage + ", code " + errorCode + ")" + (statusCode != 0 ? ": " + statusCode + " " + statusText : ".");
        finish(message);
        // This dialog is queued after finish's runnable, so the status label is updated before the
        // message box appears.
        if (errorCode != 9) SwingUtilities.invokeLater(new Runnable()
        {
            public final void run()
            {
                Utils.showMessage(UploaderComponent.this, message, context.getMessageBoxTitle(), getFont());
            }
        });
    }

    /** Shows the trial notice for a host the build does not license; the upload goes on. */
    public final boolean canAddFile(final String host)
    {
        try
        {
            // invokeAndWait blocks the task thread until the notice runnable returns on the Swing
            // thread. Exceptions it throws are swallowed, and the method returns true in every
            // case.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public final void run()
                {
                    ImageUploadTask.showLicenseMessage(UploaderComponent.this, getFont(), host, context, false);
                }
            });
        }
        catch (Exception exception)
        {
        }
        return true;
    }

    public final void onStarted()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public final void run()
            {
                // Clears the bar at the start of each run. The next progress report sets its
                // maximum.
                progressBar.setValue(0);
            }
        });
    }

    /** Sent files leave the upload pane; in TwoPanes they are unticked. */
    public final void onFilesAdded(final FileItemHolder[] elements)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public final void run()
            {
                // Modes 0 and 2 pass the sent elements to the upload pane with code 2. Mode 1
                // unticks them in the file pane and skips null slots.
                if (paneMode != 1) uploadPane.setItems(elements, 2);
                else for (int i = 0; i < elements.length; i++) if (elements[i] != null) elements[i].setSelected(false, false);
            }
        });
    }

    public final boolean confirmUpload(UploadResult result)
    {
        // Every package is approved unchanged.
        return true;
    }

    public final void onPathChanged(TreePath path)
    {
        // Only a path that ends in a FolderNode loads files. A null path or any other node is
        // ignored.
        if (path != null && path.getLastPathComponent() instanceof FolderNode)
            filePane.loadFolder(((FolderNode) path.getLastPathComponent()).getFile(), path);
    }

    /**
     * The item and row events that both panes send here are not acted on, and neither is
     * onComplete.
     */
    public final void onItemChanged(FileItemHolder item, int code)
    {
    }

    public final void onLoadRequested(FileItemHolder item, int code)
    {
    }

    public final void onRowsChanged(int first, int last)
    {
    }

    public final void onRowsAdded(int first, int last)
    {
    }

    public final void onRowsRemoved(int first, int last)
    {
    }

    public final void onSelectionChanged(int first, int last, boolean selected)
    {
    }

    public final void onComplete()
    {
    }

    /** Right click on a pane: a menu of its views, the current one in bold. */
    final class ViewMenu extends MouseAdapter implements ActionListener
    {
        final ThumbnailPanel pane;
        final int kind;

        ViewMenu(ThumbnailPanel pane, int kind)
        {
            this.pane = pane;
            this.kind = kind;
        }

        /**
         * Some platforms signal the popup trigger on press and others on release, so both events
         * go through the same check.
         */
        public final void mousePressed(MouseEvent event)
        {
            mouseReleased(event);
        }

        public final void mouseReleased(MouseEvent event)
        {
            if (!event.isPopupTrigger()) return;
            String[] names = {"Thumbnails", "Icons", "List", "Details"};
            JPopupMenu menu = new JPopupMenu();
            // Lists three views, or all four including Details when limitFormats is set.
            for (int i = 0; i < (UploaderConfig.limitFormats ? 4 : 3); i++)
            {
                // Entry i is drawn bold when it equals the pane's current mode. The pane kind is
                // passed through unchanged.
                HtmlMenuItem item = new HtmlMenuItem(names[i], kind, i, pane.getMode() == i, true);
                item.addActionListener(this);
                menu.add(item);
            }
            menu.show(event.getComponent(), event.getX(), event.getY());
        }

        public final void actionPerformed(ActionEvent event)
        {
            // The chosen item's index becomes the pane's view mode.
            pane.switchView(((HtmlMenuItem) event.getSource()).getIndex());
        }
    }
}
