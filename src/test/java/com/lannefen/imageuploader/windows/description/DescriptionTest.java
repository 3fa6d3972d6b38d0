/*
 * Drives the description label and its dialog through real Swing windows, and checks that
 * Utils.drawText wraps long text. The helper describe runs the label click on its own thread,
 * polls the open windows until a showing DescriptionDialog appears, and then fills in and closes
 * that dialog on the event dispatch thread. The test calls describe once for each way of closing,
 * all against one shared item, so each assertion sees the description left by the steps before it.
 */
package com.lannefen.imageuploader.windows.description;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.tools.ExtendedRectangle;
import com.lannefen.imageuploader.tools.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

/** A click on the description band opens the dialog; OK stores, Cancel and Escape keep. */
public class DescriptionTest {

    /** Clicks the label, waits for its dialog, types text, closes it with close, waits for the end. */
    static void describe(DescriptionLabel label, String text, Consumer<DescriptionDialog> close) throws Exception {
        // onClick runs off the test thread so that this thread can keep polling for the dialog
        // while the click is still in progress.
        Thread click = new Thread(() -> label.onClick(0, new Point(10, 10)));
        click.start();
        DescriptionDialog dialog = null;
        // Polls up to 500 times at 10 ms, about five seconds, and keeps the first showing
        // DescriptionDialog it finds; if none appears, shown is null and the text step below
        // throws.
        for (int i = 0; i < 500 && dialog == null; i++) {
            Thread.sleep(10);
            for (Window w : Window.getWindows())
                if (w instanceof DescriptionDialog && w.isShowing()) dialog = (DescriptionDialog) w;
        }
        // A final copy is needed because the lambda may only capture effectively final locals, and
        // dialog is reassigned in the loop.
        final DescriptionDialog shown = dialog;
        // The text is set and the close control is pressed in one event-dispatch task, so the
        // dialog holds the new text when it closes.
        SwingUtilities.invokeAndWait(() -> {
            shown.textArea.setText(text);
            close.accept(shown);
        });
        // join waits at most five seconds and does not fail on a timeout.
        click.join(5000);
    }

    @Test
    public void okStoresCancelAndEscapeKeep() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        file.deleteOnExit();
        ComponentContext context = new ComponentContext();
        // The ten-character limit is what the last describe call tests.
        context.setMaxDescriptionLength(10);
        FileItemHolder item = new FileItemHolder(file, null, context);
        DescriptionLabel label = new DescriptionLabel();
        label.setUploader(context);
        label.setItem(item);

        describe(label, "Sunset", d -> d.okButton.doClick());
        assertEquals("Sunset", item.getDescription());
        describe(label, "Other", d -> d.cancelButton.doClick());
        assertEquals("Sunset", item.getDescription());
        // Escape goes straight to the dialog's key listener rather than through keyboard focus, so
        // the result does not depend on which component holds focus.
        describe(label, "Other", d -> d.keyListener.keyPressed(
                new KeyEvent(d.textArea, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertEquals("Sunset", item.getDescription());

        // The length limit (MaxDescriptionLength, here 10) holds while typing.
        describe(label, "", d -> {
            // Inserting through the document checks the limit on each edit: ten characters fill it
            // exactly, so the eleventh at offset 10 must be refused with BadLocationException.
            Document doc = d.textArea.getDocument();
            try {
                doc.insertString(0, "0123456789", null);
                doc.insertString(10, "X", null);
                fail("longer than the limit");
            } catch (BadLocationException expected) {
            }
            // OK then stores exactly the ten accepted characters.
            d.okButton.doClick();
        });
        assertEquals("0123456789", item.getDescription());
    }

    /** drawText with word wrap breaks text wider than its box into lines. */
    @Test
    public void drawTextWraps() {
        BufferedImage image = new BufferedImage(60, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        Utils.drawText(g, "one two three four", new ExtendedRectangle(0, 50, 60, 20), Color.WHITE, null, true);
        // Records the first and last rows that hold any non-black pixel, so bottom minus top is
        // the height of the drawn text on the black canvas.
        int top = -1, bottom = -1;
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 60; x++)
                if ((image.getRGB(x, y) & 0xffffff) != 0) {
                    if (top < 0) top = y;
                    bottom = y;
                }
        // A height greater than one line height shows that the wrap produced at least two lines;
        // the message gives both rows if the check fails.
        assertTrue(top + " " + bottom, bottom - top > Utils.lineHeight(g));
    }
}
