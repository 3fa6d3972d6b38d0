package com.lannefen.imageuploader.upload;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.ScrollView;
import com.lannefen.imageuploader.UploadResult;
import com.lannefen.imageuploader.interfaces.UploadEventListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertTrue;

/** Images, settings and a recording listener shared by the upload tests. */
final class UploadFixture
{
    /** A 400x300 image in the given ImageIO format. */
    static File image(File dir, String name, String format) throws Exception
    {
	BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	g.setColor(Color.ORANGE);
	g.fillRect(0, 0, 400, 300);
	g.setColor(Color.BLUE);
	g.fillRect(0, 0, 200, 150);
	g.dispose();
	File file = new File(dir, name);
	ImageIO.write(image, format, file);
	return file;
    }

    /**
     * A 400x300 JPEG with EXIF (Make "Acme", Model "Cam 1", 72 dpi, DateTimeOriginal) and IPTC
     * (caption, keyword) segments put in after its JFIF segment.
     */
    static File jpegWithMetadata(File dir, String name) throws Exception
    {
	byte[] jpeg = Files.readAllBytes(image(dir, name, "jpg").toPath());
	ByteBuffer exif = ByteBuffer.allocate(146).order(ByteOrder.LITTLE_ENDIAN);
	exif.put("Exif\0\0II".getBytes(ISO_8859_1)).putShort((short) 42).putInt(8);
	// IFD0 at TIFF offset 8, its values from offset 74
	exif.putShort((short) 5);
	entry(exif, 0x010f, 2, 5, 74);
	entry(exif, 0x0110, 2, 6, 79);
	entry(exif, 0x011a, 5, 1, 86);
	entry(exif, 0x011b, 5, 1, 94);
	entry(exif, 0x8769, 4, 1, 102);
	exif.putInt(0);
	exif.put("Acme\0Cam 1\0\0".getBytes(ISO_8859_1));
	exif.putInt(72).putInt(1).putInt(72).putInt(1);
	// Exif sub-IFD at offset 102
	exif.putShort((short) 1);
	entry(exif, 0x9003, 2, 20, 120);
	exif.putInt(0);
	exif.put("2020:01:02 03:04:05\0".getBytes(ISO_8859_1));

	ByteArrayOutputStream iptc = new ByteArrayOutputStream();
	record(iptc, 0x78, "Harbour at dusk");
	record(iptc, 0x19, "boats");
	if (iptc.size() % 2 == 1)
	    iptc.write(0);
	ByteBuffer app13 = ByteBuffer.allocate(14 + 12 + iptc.size());
	app13.put("Photoshop 3.0\0".getBytes(ISO_8859_1)).put("8BIM".getBytes(ISO_8859_1));
	app13.putShort((short) 0x0404).putShort((short) 0).putInt(iptc.size()).put(iptc.toByteArray());

	int afterJfif = 4 + ((jpeg[4] & 0xff) << 8 | (jpeg[5] & 0xff));
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	out.write(jpeg, 0, afterJfif);
	segment(out, 0xe1, exif.array());
	segment(out, 0xed, app13.array());
	out.write(jpeg, afterJfif, jpeg.length - afterJfif);
	File file = new File(dir, name);
	Files.write(file.toPath(), out.toByteArray());
	return file;
    }

    static void entry(ByteBuffer b, int tag, int type, int count, int value)
    {
	b.putShort((short) tag).putShort((short) type).putInt(count).putInt(value);
    }

    static void record(ByteArrayOutputStream out, int dataset, String text)
    {
	byte[] bytes = text.getBytes(ISO_8859_1);
	out.write(0x1c);
	out.write(2);
	out.write(dataset);
	out.write(bytes.length >> 8);
	out.write(bytes.length);
	out.write(bytes, 0, bytes.length);
    }

    static void segment(ByteArrayOutputStream out, int marker, byte[] payload)
    {
	out.write(0xff);
	out.write(marker);
	out.write((payload.length + 2) >> 8);
	out.write(payload.length + 2);
	out.write(payload, 0, payload.length);
    }

    /** Settings for an upload to url: one package, no retries, UTF-8 fields. */
    static ComponentContext context(String url)
    {
	ComponentContext context = new ComponentContext();
	context.setAction(url);
	context.setEncoding("UTF-8");
	context.setFilesPerPackage(-1);
	context.setPackageRetryCount(0);
	context.setRetryDelay(0);
	return context;
    }

    static FileItemHolder[] holders(ComponentContext context, File... files)
    {
	FileItemHolder[] items = new FileItemHolder[files.length];
	for (int i = 0; i < files.length; i++)
	    items[i] = new FileItemHolder(files[i], null, context);
	return items;
    }

    /** Loads the images as the panes do: the holders' image requests go to a ScrollView. */
    static void loadImages(FileItemHolder[] items) throws InterruptedException
    {
	ScrollView view = new ScrollView();
	view.setSettings(items[0].getSettings());
	view.insertItems(items, 2);
	for (FileItemHolder item : items)
	{
	    item.requestImage();
	    for (int i = 0; i < 200 && item.getTaskState(4) == -1; i++)
		Thread.sleep(50);
	    assertTrue(item.getFile().getName(), item.hasImage());
	}
    }

    /**
     * The user: until the run ends, hands every showing window of the type to answer, on the
     * Swing thread; answer must close it.
     */
    static <W extends Window> Thread user(Recorder run, Class<W> type, Consumer<W> answer)
    {
	Thread user = new Thread(() -> {
	    try
	    {
		while (run.end.getCount() > 0)
		{
		    for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
			    SwingUtilities.invokeAndWait(() -> answer.accept(type.cast(window)));
		    Thread.sleep(50);
		}
	    }
	    catch (Exception exception)
	    {
		throw new RuntimeException(exception);
	    }
	});
	user.start();
	return user;
    }

    /** All components of the given type inside the container, in tree order. */
    static <T> List<T> find(Container container, Class<T> type)
    {
	List<T> found = new ArrayList<>();
	for (Component component : container.getComponents())
	{
	    if (type.isInstance(component))
		found.add(type.cast(component));
	    if (component instanceof Container)
		found.addAll(find((Container) component, type));
	}
	return found;
    }

    /** Records what the upload tells its listener; the run ends with onFileStatus or onFileError. */
    static class Recorder implements UploadEventListener
    {
	final List<int[]> progress = new CopyOnWriteArrayList<>();
	final List<String> statuses = new CopyOnWriteArrayList<>();
	final List<String> errors = new CopyOnWriteArrayList<>();
	final List<String> hosts = new CopyOnWriteArrayList<>();
	final List<String> paths = new CopyOnWriteArrayList<>();
	final List<FileItemHolder[]> packages = new CopyOnWriteArrayList<>();
	final CountDownLatch end = new CountDownLatch(1);
	volatile int starts = 0;

	public void onUploadProgress(int position, int count, int value, int total, int stage, Object status)
	{
	    progress.add(new int[] { position, count, value, total, stage });
	}

	public boolean isAborted()
	{
	    return false;
	}

	public void onFileStatus(int statusCode, String statusText, String responseText)
	{
	    statuses.add(statusCode + " " + statusText + "\n" + responseText);
	    end.countDown();
	}

	public void onFileError(int statusCode, String statusText, String responseText, int stage, int errorCode)
	{
	    errors.add(statusCode + " " + stage + " " + errorCode);
	    end.countDown();
	}

	public boolean canAddFile(String host)
	{
	    hosts.add(host);
	    return true;
	}

	public void onStarted()
	{
	    starts++;
	}

	public void onFilesAdded(FileItemHolder[] items)
	{
	    packages.add(items);
	}

	public boolean confirmUpload(UploadResult result)
	{
	    paths.add(result.getPath());
	    return true;
	}

	/** Runs the task as the start does and waits for the end of the run. */
	void run(ImageUploadTask task) throws InterruptedException
	{
	    task.addUploadListener(this);
	    task.start();
	    assertTrue("upload ended", end.await(60, TimeUnit.SECONDS));
	    // a second report would come right after the first
	    Thread.sleep(300);
	}
    }
}
