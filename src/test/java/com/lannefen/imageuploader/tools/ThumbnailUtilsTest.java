/*
 * Checks the thumbnail pipeline from three sides: decoding a PNG stream straight to a scaled
 * image, the size arithmetic of each fit mode, and quarter-turn rotation both on raw pixels and
 * through a FileItemHolder. The holder part needs the item's image loaded first. The image request
 * goes through a ScrollView and is polled for, since rotating an item without an image returns
 * false.
 */
package com.lannefen.imageuploader.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.ScrollView;
import com.lannefen.imageuploader.ThumbnailInfo;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Thumbnail decoding and the fit and rotation rules the thumbnails rest on. */
public class ThumbnailUtilsTest {

    /** The toolkit decoder scales black and white columns smoothly into grey. */
    @Test
    public void readsScaledSmoothly() throws Exception {
        // Even columns are white and odd ones black, so any scaling that averages four columns
        // into one lands near mid grey, while picking single pixels would give 0 or 255.
        BufferedImage source = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x += 2) for (int y = 0; y < 300; y++) source.setRGB(x, y, 0xffffff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(source, "png", png);
        ThumbnailInfo info = new ThumbnailInfo();
        info.decoderType = 2;
        // Asked for a 100x100 box, the 400x300 source comes back at 100x75, the same size
        // fitDimension(1, ...) yields below.
        BufferedImage image = ThumbnailUtils.readImage(new ByteArrayInputStream(png.toByteArray()), "s.png", 1, new Dimension(100, 100), false, info);
        assertEquals(new Dimension(400, 300), info.originalSize);
        assertEquals(new Dimension(100, 75), new Dimension(image.getWidth(), image.getHeight()));
        // Pixel (50,37) sits near the centre; the low byte is the blue channel, which equals the
        // grey level here.
        int grey = image.getRGB(50, 37) & 0xff;
        assertTrue("grey " + grey, grey > 90 && grey < 165);
    }

    @Test
    public void fitModes() {
        Dimension box = new Dimension(100, 100), wide = new Dimension(400, 300), small = new Dimension(40, 30);
        // 400x300 scaled by min(100/400, 100/300) = 0.25 gives 100x75.
        assertEquals(new Dimension(100, 75), ThumbnailUtils.fitDimension(1, box, wide, false));
        assertEquals(new Dimension(75, 100), ThumbnailUtils.fitDimension(1, box, new Dimension(300, 400), false));
        assertEquals(new Dimension(100, 75), ThumbnailUtils.fitDimension(2, box, wide, false));
        // Mode 3 matches the box height: 400x300 times 100/300 gives 133x100, wider than the box.
        assertEquals(new Dimension(133, 100), ThumbnailUtils.fitDimension(3, box, wide, false));
        assertEquals(wide, ThumbnailUtils.fitDimension(4, box, wide, false));
        assertEquals(wide, ThumbnailUtils.fitDimension(5, box, wide, false));
        // With the last argument true, the 40x30 image keeps its size instead of being scaled to
        // the box.
        assertEquals(small, ThumbnailUtils.fitDimension(1, box, small, true));
        // 1000x1 scaled by 0.1 would be a tenth of a pixel high; the result keeps at least one
        // pixel.
        assertEquals(new Dimension(100, 1), ThumbnailUtils.fitDimension(1, box, new Dimension(1000, 1), false));
    }

    /** Type 0 turns clockwise, any other type counterclockwise; the angle stays in 0..270. */
    @Test
    public void rotationAngles() throws Exception {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xff0000);
        // A clockwise quarter turn makes the 2x1 image 1x2 and moves the red top-left pixel to
        // (0,0); 270 sends it to (0,1) and 180 to (1,0).
        assertEquals(0xff0000, ThumbnailUtils.rotate(image, 90).getRGB(0, 0) & 0xffffff);
        assertEquals(0xff0000, ThumbnailUtils.rotate(image, 270).getRGB(0, 1) & 0xffffff);
        assertEquals(0xff0000, ThumbnailUtils.rotate(image, 180).getRGB(1, 0) & 0xffffff);

        File file = Files.createTempFile("turn", ".png").toFile();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        FileItemHolder item = new FileItemHolder(file, null, new ComponentContext());
        // Before its image is loaded, the item refuses to rotate.
        assertEquals(false, item.rotate(0));
        // The item is put into a ScrollView before its image is requested, as
        // UploadFixture.loadImages does.
        new ScrollView().insertItems(new FileItemHolder[] {item}, 0);
        item.requestImage();
        // Polls every 50 ms for up to 20 seconds; a timeout falls through to the asserts below.
        for (long end = System.currentTimeMillis() + 20000; !item.hasImage() && System.currentTimeMillis() < end; ) Thread.sleep(50);
        // Four clockwise quarter turns from 0 run 90, 180, 270 and wrap back to 0.
        int[] expected = {90, 180, 270, 0};
        for (int i = 0; i < 4; i++) {
            item.rotate(0);
            assertEquals(expected[i], item.getRotation());
        }
        // From 0, one counterclockwise turn gives 270, not -90.
        item.rotate(1);
        assertEquals(270, item.getRotation());
    }
}
