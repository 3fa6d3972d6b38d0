/*
 * Exercises ThumbnailPanel and its list and table views against real files in temporary folders,
 * along with the FileItemHolder image, rotation and selection rules beneath them. Swing work goes
 * through edt, which runs a step on the event dispatch thread and rethrows its exception on the
 * test thread. Background work such as decoding and date reading is awaited with waitFor, which
 * polls a condition on that same thread. show builds a panel in a visible frame, shown digs the
 * active list or table out of the panel's scroll pane, and mouse, key and click send synthetic
 * events straight to a component.
 */
package com.lannefen.imageuploader.windows.thumblist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.ScrollView;
import com.lannefen.imageuploader.tools.PaneSettings;
import com.lannefen.imageuploader.tools.Utils;
import com.lannefen.imageuploader.windows.ThumbnailPanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

/** The file pane's views over a real folder, and the item's side of thumbnail decoding. */
public class FileViewsTest {
    /**
     * Set by show; close disposes it after each test that showed a panel.
     */
    JFrame frame;

    @After
    public void close() throws Exception {
        if (frame != null) edt(() -> frame.dispose());
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions, so test bodies can be passed to edt
     * directly.
     */
    interface Step { void run() throws Exception; }

    static void edt(Step step) throws Exception {
        // The array carries the exception out of the lambda; invokeAndWait returns only after the
        // step has run. Errors such as failed assertions are not caught here; invokeAndWait
        // rethrows them wrapped in InvocationTargetException, so they still fail the test.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> { try { step.run(); } catch (Exception e) { failure[0] = e; } });
        if (failure[0] != null) throw failure[0];
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        boolean[] met = new boolean[1];
        // Checks every 50 ms until a 20-second deadline, each time on the event dispatch thread so
        // the condition reads Swing-owned state without racing it.
        for (long end = System.currentTimeMillis() + 20000; !met[0] && System.currentTimeMillis() < end; Thread.sleep(50))
            edt(() -> met[0] = condition.getAsBoolean());
        assertTrue("timed out", met[0]);
    }

    static File image(File dir, String name, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Alternating black and white columns: only a smooth scale turns them grey.
        for (int x = 0; x < w; x += 2) for (int y = 0; y < h; y++) image.setRGB(x, y, 0xffffff);
        File file = new File(dir, name);
        // The format is the text after the first dot: "a.png" gives png and "b.jpg" gives jpg.
        ImageIO.write(image, name.substring(name.indexOf('.') + 1), file);
        return file;
    }

    /**
     * The frame is made visible at 900 by 600 so the views get real sizes and report isShowing.
     */
    ThumbnailPanel show(ComponentContext context, int view) throws Exception {
        ThumbnailPanel panel = new ThumbnailPanel();
        edt(() -> {
            panel.setSettings(context);
            panel.setMultiSelect(context.isMultipleSelection());
            panel.setSelectionEnabled(true);
            panel.switchView(view);
            frame = new JFrame();
            frame.add(panel.getView());
            frame.setSize(900, 600);
            frame.setVisible(true);
        });
        return panel;
    }

    static Component shown(ThumbnailPanel panel) {
        // Assumes the panel's view is a container whose first child is the JScrollPane; the
        // viewport's view is the list or table currently in use.
        return ((JScrollPane) ((java.awt.Container) panel.getView()).getComponent(0)).getViewport().getView();
    }

    static void mouse(Component c, int id, Point p) {
        // One click with button 1 and no modifiers; dispatchEvent delivers it straight to the
        // component's listeners, bypassing the system event queue.
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    static void key(Component c, int code) {
        // Only KeyListeners see this key; key bindings in the component's input map are not run.
        for (java.awt.event.KeyListener l : c.getKeyListeners()) l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Gives the file names in model order, so sort results can be compared as arrays.
     */
    static String[] names(ScrollView model) {
        String[] names = new String[model.getCount()];
        for (int i = 0; i < names.length; i++) names[i] = model.getItem(i).getFile().getName();
        return names;
    }

    /** Names, icons, image thumbnails, then in Details dates; the new view shows after a switch. */
    @Test
    public void seesFiles() throws Exception {
        // a.png is landscape at 300 by 200, b.jpg is portrait at 200 by 300, and c.txt is not an
        // image.
        File dir = Files.createTempDirectory("see").toFile();
        image(dir, "a.png", 300, 200);
        image(dir, "b.jpg", 200, 300);
        Files.write(new File(dir, "c.txt").toPath(), "text".getBytes());
        ThumbnailPanel panel = show(new ComponentContext(), 0);
        edt(() -> panel.loadFolder(dir, null));
        FileItemHolder[] items = panel.getSelectedItems();
        assertEquals(3, items.length);
        // Thumbnails and icons arrive in the background, so the test waits until both images have
        // a thumbnail and the text file has an icon.
        waitFor(() -> items[0].hasImage() && items[1].hasImage() && items[2].getIcon() != null);
        assertEquals("a.png", items[0].getLabel());
        assertNotNull(items[0].getIcon());
        // The item keeps the image's own size (upload Width/Height, size swatches).
        assertEquals(300, items[0].getImageWidth());
        // The thumbnail fits a square of PREVIEW_THUMBNAIL_SIZE and keeps its aspect: if the size
        // were 150, 300 by 200 would give 150 by 100, and 200 by 300 would give a height of 150.
        int size = PaneSettings.PREVIEW_THUMBNAIL_SIZE.intValue();
        assertEquals(size, items[0].requestImage().getWidth());
        assertEquals(size * 2 / 3, items[0].requestImage().getHeight());
        assertEquals(size, items[1].requestImage().getHeight());
        assertFalse(items[2].hasImage());

        // View 3 puts a ThumbTable in place, and the panel's first child must be that table's own
        // scroll pane.
        edt(() -> panel.switchView(3));
        assertTrue(shown(panel) instanceof ThumbTable);
        assertTrue(((java.awt.Container) panel.getView()).getComponent(0) == ((ThumbTable) shown(panel)).scrollPane);
        // Dates are also read in the background; an empty date text means not yet loaded.
        waitFor(() -> items[2].requestDateText().length() > 0);
        // The expected text uses the same pattern, applied to the file's modification time.
        String date = new SimpleDateFormat(PaneSettings.dateFormatPattern).format(new Date(new File(dir, "c.txt").lastModified()));
        assertEquals(date, items[2].requestDateText());
        // Loading again swaps the status bar in and out of the current view's scroll pane.
        edt(() -> panel.loadFolder(dir, null));
        assertTrue(shown(panel).isShowing());
    }

    /** Header clicks sort by name, size and date; a second click reverses. */
    @Test
    public void sortsDetails() throws Exception {
        // The sizes and ages give three different orders: by name a, b, c; by size a (10), c
        // (500), b (3000); by age, oldest first, c (5000 s), b (1000 s), a (0 s).
        File dir = Files.createTempDirectory("sort").toFile();
        String[] files = {"b.dat", "a.dat", "c.dat"};
        int[] sizes = {3000, 10, 500};
        long[] ages = {1000, 0, 5000};
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, files[i]);
            Files.write(file.toPath(), new byte[sizes[i]]);
            // Each file is dated the given number of seconds in the past.
            file.setLastModified(System.currentTimeMillis() - ages[i] * 1000);
        }
        ThumbnailPanel panel = show(new ComponentContext(), 3);
        edt(() -> panel.loadFolder(dir, null));
        ScrollView model = panel.getModel();
        // Waits until every date is loaded, since the date sort compares those values.
        waitFor(() -> model.getItem(0).requestDate() > 0 && model.getItem(1).requestDate() > 0 && model.getItem(2).requestDate() > 0);
        ThumbTable table = (ThumbTable) shown(panel);
        JTableHeader header = table.getTableHeader();
        String[][] expected = {
            {"a.dat", "b.dat", "c.dat"}, {"c.dat", "b.dat", "a.dat"},
            {"a.dat", "c.dat", "b.dat"}, {"c.dat", "b.dat", "a.dat"}};
        // Two clicks on column 0 test name ascending and then reversed; then column 1 sorts by
        // size and column 3 by date, both ascending; column 2 is never clicked.
        int[] columns = {0, 0, 1, 3};
        for (int i = 0; i < columns.length; i++) {
            // 5 pixels inside the left edge of the header cell and 5 pixels down.
            int x = header.getHeaderRect(columns[i]).x + 5;
            edt(() -> mouse(header, MouseEvent.MOUSE_CLICKED, new Point(x, 5)));
            assertArrayEquals(expected[i], names(model));
        }
        // The model's sort state after the last click, a first click on column 3.
        assertEquals(4, model.getSortType());
        assertEquals(1, model.getSortDirection());
    }

    /** Tick by check box, Space on the highlighted, Add without doubles, Delete in the upload pane. */
    @Test
    public void choosesFiles() throws Exception {
        File dir = Files.createTempDirectory("choose").toFile();
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) new File(dir, name).createNewFile();
        ThumbnailPanel files = show(new ComponentContext(), 2);
        edt(() -> files.loadFolder(dir, null));
        FileItemHolder[] items = files.getSelectedItems();
        ThumbList list = (ThumbList) shown(files);
        // A press on the first row's check box ticks it.
        edt(() -> mouse(list, MouseEvent.MOUSE_PRESSED, new Point(list.indexToLocation(0).x + 10, list.indexToLocation(0).y + 7)));
        assertTrue(items[0].isTicked());
        // Space with rows 1 and 2 highlighted ticks both; again unticks both.
        edt(() -> { list.setSelectionInterval(1, 2); key(list, KeyEvent.VK_SPACE); });
        assertTrue(items[0].isTicked() && items[1].isTicked() && items[2].isTicked());
        edt(() -> key(list, KeyEvent.VK_SPACE));
        assertTrue(items[0].isTicked() && !items[1].isTicked() && !items[2].isTicked());

        // A second panel stands in for the upload pane; it is never put in a frame, and Delete is
        // switched on for it.
        ThumbnailPanel upload = new ThumbnailPanel();
        edt(() -> {
            upload.setSettings(new ComponentContext());
            upload.setSelectionEnabled(true);
            upload.setDeleteOnKey(true);
            upload.switchView(2);
            // The same three files are inserted twice, each time as fresh copies, and the count of
            // 3 shows that the second insert adds nothing.
            upload.insertItems(Utils.copyFileItems(items), 2);
            upload.insertItems(Utils.copyFileItems(items), 2);
        });
        assertEquals(3, upload.getModel().getCount());
        ThumbList uploadList = (ThumbList) shown(upload);
        // Delete with row 1 highlighted removes b.txt and keeps the other two rows in order.
        edt(() -> { uploadList.setSelectionInterval(1, 1); key(uploadList, KeyEvent.VK_DELETE); });
        assertArrayEquals(new String[] {"a.txt", "c.txt"}, names(upload.getModel()));
    }

    /** In List and Details a shift-click upward highlights the rows between; a ctrl-click takes the only highlight off. */
    @Test
    public void highlightsRows() throws Exception {
        File dir = Files.createTempDirectory("highlight").toFile();
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) new File(dir, name).createNewFile();
        ThumbnailPanel panel = show(new ComponentContext(), 2);
        // Runs the same checks in view 2 and then view 3; reloading after each switch gives fresh
        // items.
        for (int view : new int[] {2, 3}) {
            edt(() -> { panel.switchView(view); panel.loadFolder(dir, null); });
            FileItemHolder[] items = panel.getSelectedItems();
            Component rows = shown(panel);
            Point[] at = new Point[3];
            for (int i = 0; i < 3; i++) {
                // Each point sits 60 pixels right and 6 down from a row's top-left corner: the
                // list gives that corner through indexToLocation, and the table through column 0's
                // cell rectangle.
                at[i] = rows instanceof ThumbList ? ((ThumbList) rows).indexToLocation(i) : ((ThumbTable) rows).getCellRect(i, 0, false).getLocation();
                at[i].translate(60, 6);
            }
            // A plain click highlights row 0; a ctrl-click on the same row then takes that only
            // highlight away.
            edt(() -> { click(rows, at[0], 0); click(rows, at[0], InputEvent.CTRL_DOWN_MASK); });
            assertFalse(items[0].isChecked());
            // A click on row 2 followed by a shift-click on row 0 must highlight the whole upward
            // range 0 to 2.
            edt(() -> { click(rows, at[2], 0); click(rows, at[0], InputEvent.SHIFT_DOWN_MASK); });
            assertTrue(items[0].isChecked() && items[1].isChecked() && items[2].isChecked());
        }
    }

    /**
     * A press and a release with the same modifiers; no MOUSE_CLICKED event is sent.
     */
    static void click(Component c, Point p, int modifiers) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    /** The rotate buttons on a hovered thumbnail turn it; the angle is what the upload sends. */
    @Test
    public void rotates() throws Exception {
        File dir = Files.createTempDirectory("rotate").toFile();
        image(dir, "a.png", 300, 200);
        ThumbnailPanel panel = show(new ComponentContext(), 0);
        edt(() -> panel.loadFolder(dir, null));
        FileItemHolder item = panel.getSelectedItems()[0];
        waitFor(item::hasImage);
        ThumbList list = (ThumbList) shown(panel);
        // The item's view-0 cell gives the button areas; the asserts show that a press in
        // selectHitBounds turns the image by +90 and a press in expandHitBounds by -90.
        ThumbnailCell cell = (ThumbnailCell) item.getThumbnailView(0, 1);
        Point right = new Point((int) cell.selectHitBounds.getCenterX(), (int) cell.selectHitBounds.getCenterY());
        Point left = new Point((int) cell.expandHitBounds.getCenterX(), (int) cell.expandHitBounds.getCenterY());
        // The move comes first so the cell is hovered before the press.
        edt(() -> { mouse(list, MouseEvent.MOUSE_MOVED, right); mouse(list, MouseEvent.MOUSE_PRESSED, right); });
        assertEquals(90, item.getRotation());
        // After a quarter turn, 300 by 200 becomes 200 by 300, so the thumbnail's width is two
        // thirds of the size.
        assertEquals(PaneSettings.PREVIEW_THUMBNAIL_SIZE.intValue() * 2 / 3, item.requestImage().getWidth());
        edt(() -> { mouse(list, MouseEvent.MOUSE_MOVED, left); mouse(list, MouseEvent.MOUSE_PRESSED, left); });
        // Two left turns go from 90 to 0 to 270, so the angle wraps into the range 0 to 359.
        edt(() -> { mouse(list, MouseEvent.MOUSE_MOVED, left); mouse(list, MouseEvent.MOUSE_PRESSED, left); });
        assertEquals(270, item.getRotation());
    }

    /** With size rules set, a shown thumbnail gets one swatch colour per rule. */
    @Test
    public void sizeSwatches() throws Exception {
        File dir = Files.createTempDirectory("swatch").toFile();
        image(dir, "a.png", 900, 600);
        ComponentContext context = new ComponentContext();
        // For the 900 by 600 image: it covers web's 800 by 600 as it is; scaled by 1.5 it becomes
        // 1350 by 900 and covers print's 1200 by 800; poster's 3000 by 2000 is out of reach. That
        // gives fits, fits once scaled, and too small.
        context.setSizeRules("web,800,600,1;print,1200,800,1.5;poster,3000,2000,1");
        ThumbnailPanel panel = show(context, 0);
        edt(() -> panel.loadFolder(dir, null));
        FileItemHolder item = panel.getSelectedItems()[0];
        waitFor(item::hasImage);
        ThumbnailCell cell = (ThumbnailCell) item.getThumbnailView(0, 1);
        // The swatch colours appear only once the cell is painted, so the view is painted into an
        // off-screen image until cell.thumbnails is set.
        waitFor(() -> { shown(panel).paint(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB).getGraphics()); return cell.thumbnails != null; });
        assertEquals(java.util.Arrays.asList(context.getSizeFitsColor(), context.getSizeFitsScaledColor(), context.getSizeTooSmallColor()), cell.thumbnails);
    }

    /** Through the item: high resize quality decodes with the toolkit and scales smoothly. */
    @Test
    public void smoothResize() throws Exception {
        File dir = Files.createTempDirectory("smooth").toFile();
        File file = image(dir, "s.png", 400, 300);
        ComponentContext context = new ComponentContext();
        // 2 is the high resize quality this test is about.
        context.setPreviewResizeQuality(2);
        ScrollView model = new ScrollView();
        FileItemHolder item = new FileItemHolder(file, null, context);
        edt(() -> { model.insertItems(new FileItemHolder[] {item}, 0); item.requestImage(); });
        waitFor(item::hasImage);
        BufferedImage image = item.requestImage();
        // In the middle row every pixel must be grey, between 41 and 214; a scale that only picks
        // source pixels would leave pure 0 or 255 from the black and white columns. The low byte
        // is blue, which equals red and green in this image.
        for (int x = 0; x < image.getWidth(); x++) {
            int grey = image.getRGB(x, image.getHeight() / 2) & 0xff;
            assertTrue("pixel " + x + " is " + grey, grey > 40 && grey < 215);
        }
    }

    /** Rules: each view type gets its cell; highlighting; single-selection ticks. */
    @Test
    public void viewAndSelectionRules() throws Exception {
        ComponentContext context = new ComponentContext();
        File file = Files.createTempFile("rule", ".txt").toFile();
        FileItemHolder item = new FileItemHolder(file, null, context);
        assertTrue(item.getThumbnailView(0, 1) instanceof ThumbnailCell);
        assertTrue(item.getThumbnailView(1, 1) instanceof FooterCell);
        assertTrue(item.getThumbnailView(2, 1) instanceof ThumbRowItem);
        assertTrue(item.getThumbnailView(3, 2) instanceof HeaderCell);

        ScrollView model = new ScrollView();
        FileItemHolder[] items = new FileItemHolder[3];
        for (int i = 0; i < 3; i++) items[i] = new FileItemHolder(Files.createTempFile("rule", ".txt").toFile(), null, context);
        boolean[] onChecked = {false};
        // The supplier answers whether the pointer is on a highlighted item; the array lets the
        // test switch it during the run.
        ThumbSelectionModel selection = new ThumbSelectionModel(model, () -> onChecked[0]);
        edt(() -> {
            model.insertItems(items, 0);
            // Highlighting one row unhighlights the others, unless the pointer is on a highlighted item.
            selection.setSelectionInterval(0, 1);
            selection.setSelectionInterval(2, 2);
            assertTrue(!items[0].isChecked() && !items[1].isChecked() && items[2].isChecked());
            selection.setSelectionInterval(0, 0);
            // With the pointer on a highlighted item, highlighting row 1 adds to row 0 instead of
            // replacing it.
            onChecked[0] = true;
            selection.setSelectionInterval(1, 1);
            assertTrue(items[0].isChecked() && items[1].isChecked());
            // Single selection: ticking one item unticks the other.
            model.setMultiSelect(false);
            // In single-selection mode, ticking item 1 must untick item 0.
            items[0].setSelected(true, false);
            items[1].setSelected(true, false);
            assertTrue(!items[0].isTicked() && items[1].isTicked());
            assertFalse(model.canSelect());
            // A motion listener added to a list is among the list's motion listeners.
            MouseMotionListener hover = new MouseMotionAdapter() { };
            // The list is built straight on the model, with no panel or frame around it.
            ThumbList list = new ThumbList(model, context, 2);
            list.addMouseMotionListener(hover);
            assertTrue(Arrays.asList(list.getMouseMotionListeners()).contains(hover));
        });
    }
}
