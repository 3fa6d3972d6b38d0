/*
 * Starts the uploader applet through AppletHost and drives it through its Swing components. The
 * tests check which panes each PaneLayout shows, move files with the toolbar buttons, and send an
 * image to a local UploadServer, checking the request fields and the recorded state events. The
 * helpers layout, photo and upload build the parameters, the image and one upload run.
 * StateRecorder gathers the events, and the test thread waits on its latch. Every change to the UI
 * runs on the event thread through invokeAndWait.
 */
package com.lannefen.imageuploader;

import com.lannefen.imageuploader.interfaces.UploadStateListener;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.AppletHost;
import standin.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The applet as the host starts it: its panes by layout, and an upload from its Upload button. */
public class ImageUploaderTest
{
    /** Records the upload state events of the uploader's panel. */
    static class StateRecorder implements UploadStateListener
    {
        /**
         * A thread-safe list, because the test thread reads the events while they may still be
         * added on another thread.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Released once by onFinish; the tests wait on it with a time limit instead of sleeping.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        UploaderComponent uploader;

        public void onUploadUpdate(String fileName, int currValue, int totalValue, int op, String fileStateMess) { events.add("progress"); }
        public void onStart() { events.add("start"); }
        public void onStateChanged(int newState) { events.add("item " + newState); }
        public void onFinish() { events.add("finish"); finished.countDown(); }
        public boolean isPaused() { return false; }
        public boolean isStopped() { return false; }
    }

    /**
     * The cast holds only for the ImageUploader class name that is passed here.
     */
    static UploaderComponent open(Properties parameters) throws Exception
    {
        return ((ImageUploader) AppletHost.open("com.lannefen.imageuploader.ImageUploader", parameters)).getUploader();
    }

    /** Opens the uploader, puts the file in its upload pane and clicks Upload once the file's image size is known. */
    static StateRecorder upload(Properties parameters, File file) throws Exception
    {
        UploaderComponent uploader = open(parameters);
        StateRecorder state = new StateRecorder();
        state.uploader = uploader;
        uploader.addPanelListener(state);
        FileItemHolder holder = new FileItemHolder(file, null, uploader.context);
        // Runs on the event thread because it changes the pane's Swing state.
        SwingUtilities.invokeAndWait(() -> uploader.uploadPane.insertItems(new FileItemHolder[]{holder}, 2));
        // The image size that goes with the upload comes from the pane's thumbnail task.
        for (int i = 0; i < 100 && !holder.hasImage(); i++) Thread.sleep(100);
        // The click only starts the run, and this method returns before it ends; callers wait on
        // state.finished.
        SwingUtilities.invokeAndWait(() -> uploader.uploadButton.doClick());
        return state;
    }

    /** A JPEG of the given size in a new folder. */
    static File photo(int width, int height) throws Exception
    {
        // A new folder on each call keeps the fixed name photo.jpg from clashing, and gives the
        // server a place for its received folder beside the image.
        File image = new File(Files.createTempDirectory("photo").toFile(), "photo.jpg");
        // An all-black RGB image; only its size matters, and RGB with no alpha suits the JPEG
        // writer.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", image);
        return image;
    }

    static Properties layout(String paneLayout)
    {
        // Only PaneLayout is set, so every other applet parameter keeps its default.
        Properties parameters = new Properties();
        parameters.setProperty("PaneLayout", paneLayout);
        return parameters;
    }

    @Test
    public void startShowsThePanesOfEachLayout() throws Exception
    {
        String[] layouts = {"OnePane", "TwoPanes", "ThreePanes"};
        // Columns are folder tree, file pane and upload pane; for example, OnePane shows only the
        // upload pane.
        boolean[][] shown = {{false, false, true}, {true, true, false}, {true, true, true}};
        for (int i = 0; i < layouts.length; i++)
        {
            UploaderComponent uploader = open(layout(layouts[i]));
            // An empty task flushes the event queue so that layout is done before isShowing is
            // read.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(layouts[i], shown[i][0], uploader.folderTree.isShowing());
            assertEquals(layouts[i], shown[i][1], uploader.filePane.getView().isShowing());
            assertEquals(layouts[i], shown[i][2], uploader.uploadPane.getView().isShowing());
            assertTrue(uploader.uploadButton.isShowing());
            assertTrue(uploader.progressBar.isShowing());
        }
        // Opens the thumbnail applet with no parameters; the test fails only if this throws.
        AppletHost.open("com.lannefen.imageuploader.ImageUploaderThumbnail", new Properties());
    }

    @Test
    public void toolbarMovesFilesBetweenThePanes() throws Exception
    {
        File dir = Files.createTempDirectory("move").toFile();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"})
            ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, name));
        // A subfolder, so that Add All can be shown to leave folders out.
        new File(dir, "folder").mkdir();
        UploaderComponent uploader = open(layout("ThreePanes"));
        SwingUtilities.invokeAndWait(() -> {
            uploader.filePane.loadFolder(dir, null);
            FileItemHolder[] files = uploader.filePane.getSelectedItems();
            // Only the second file is marked, so Add moves just that one and then unmarks it.
            files[1].setSelected(true, false);
            uploader.addButton.doClick();
            assertEquals(1, uploader.uploadPane.getSelectedItems().length);
            assertFalse(files[1].isTicked());
            // Add All adds the files, not the folder, and no file twice.
            uploader.addAllButton.doClick();
            FileItemHolder[] added = uploader.uploadPane.getSelectedItems();
            // Three means that b.jpg, already added, was not added again and the folder was
            // skipped.
            assertEquals(3, added.length);
            // Checking the first added item makes it the one Remove takes, which leaves two.
            added[0].setChecked(true, false);
            uploader.removeButton.doClick();
            assertEquals(2, uploader.uploadPane.getSelectedItems().length);
            uploader.removeAllButton.doClick();
            assertEquals(0, uploader.uploadPane.getSelectedItems().length);
        });
    }

    @Test
    public void uploadButtonSendsTheUploadPaneAndTellsStateListeners() throws Exception
    {
        File image = photo(300, 200);
        UploadServer server = new UploadServer(0, new File(image.getParentFile(), "received"));
        Properties parameters = layout("ThreePanes");
        // Action is the URL the uploader posts to.
        parameters.setProperty("Action", server.getUrl());
        StateRecorder state = upload(parameters, image);
        UploaderComponent uploader = state.uploader;
        assertTrue(state.finished.await(30, TimeUnit.SECONDS));
        List<String> events = state.events;

        assertEquals("start", events.get(0));
        assertTrue(events.contains("item 1"));
        assertTrue(events.contains("progress"));
        // Start must come first and finish last; item states and progress come in between.
        assertEquals("finish", events.get(events.size() - 1));
        UploadServer.Request request = server.getRequests().get(0);
        assertEquals("1", request.fields.get("FileCount"));
        // Fields carry the file's index, _1 here; 300 is the photo's width, known once the
        // thumbnail task has read the image.
        assertEquals("300", request.fields.get("Width_1"));
        assertTrue(request.files.containsKey("SourceFile_1"));
        // The sent file leaves the upload pane, and the server's answer is shown.
        SwingUtilities.invokeAndWait(() -> { });
        // Checked after flushing the event queue, where the pane is updated.
        assertEquals(0, uploader.uploadPane.getSelectedItems().length);
        assertFalse(uploader.statusLabel.getText().isEmpty());
    }

    @Test
    public void trialNoticeOnlyForHostsTheBuildDoesNotLicense() throws Exception
    {
        File image = photo(30, 20);
        UploadServer server = new UploadServer(0, new File(image.getParentFile(), "received"));
        // The server's own localhost URL gives no notice.
        assertEquals(0, uploadNotices(server.getUrl(), image).size());
        // The same server named by its address is not licensed: the notice shows as stored, and
        // the upload goes on.
        assertEquals(Arrays.asList(UploaderConfig.trialMessage), uploadNotices(server.getUrl().replace("localhost", "127.0.0.1"), image));
        // Both runs reached the server, so the notice did not stop the second upload.
        assertEquals(2, server.getRequests().size());
    }

    /** Uploads the file from a OnePane uploader, closing each message box that shows; gives their texts. */
    static List<String> uploadNotices(String url, File file) throws Exception
    {
        Properties parameters = layout("OnePane");
        parameters.setProperty("Action", url);
        StateRecorder state = upload(parameters, file);
        List<String> notices = new ArrayList<>();
        // Polls for up to 600 × 50 ms = 30 s. Each round closes every showing dialog and records
        // its message, so that no message box holds up the run.
        for (int i = 0; i < 600 && !state.finished.await(50, TimeUnit.MILLISECONDS); i++)
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing())
                    SwingUtilities.invokeAndWait(() -> {
                        // The message box's JOptionPane is the first component of the dialog's
                        // content pane.
                        notices.add(String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage()));
                        window.setVisible(false);
                    });
        // Zero means the run finished within the polling time.
        assertEquals(0, state.finished.getCount());
        return notices;
    }
}
