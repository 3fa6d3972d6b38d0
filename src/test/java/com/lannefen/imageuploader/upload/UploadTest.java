/*
 * Drives ImageUploadTask end to end against a local UploadServer and checks the multipart fields,
 * files and listener calls it produces. Each test builds settings with UploadFixture.context and
 * wraps files in FileItemHolder items. It runs the task through a Recorder that blocks until the
 * first status or error report, then reads the requests the server logged. The first test covers
 * packaging, retry, metadata and thumbnails; the others cover a file removed before sending, a
 * single error report, and aborting during a retry wait.
 */
package com.lannefen.imageuploader.upload;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.UploadResult;
import com.lannefen.imageuploader.tools.PaneSettings;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.UploadServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The upload of chosen files to the action URL. */
public class UploadTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sendsEveryFieldInPackagesAndRetriesAfterTheDelay() throws Exception
    {
	File dir = folder.newFolder("images");
	File photo = UploadFixture.jpegWithMetadata(dir, "harbour.jpg");
	File png = UploadFixture.image(dir, "plain.png", "png");
	File plain = UploadFixture.image(dir, "plain.jpg", "jpg");
	// A fixed last-modified time in milliseconds; the expected date fields are derived from it
	// below.
	long modified = 1262401445000L;
	photo.setLastModified(modified);
	UploadServer server = new UploadServer(0, folder.newFolder("received"));
	// The first request is answered with an error, 500 as checked below, to force a retry.
	server.failRequests(1);
	try
	{
	    ComponentContext context = UploadFixture.context(server.getUrl());
	    // Two files per package split the three items into packages of two and one.
	    context.setFilesPerPackage(2);
	    context.setPackageRetryCount(1);
	    // One retry after 1500 ms, so the whole run cannot finish sooner than that.
	    context.setRetryDelay(1500);
	    // Adds the original file as SourceFile_N.
	    context.setUploadSourceFile(true);
	    // thumbnail 1 fits 100x100, 2 fits a width of 120, 3 a height of 60
	    context.setThumbnail1FitMode(1);
	    context.setThumbnail1Width(100);
	    context.setThumbnail1Height(100);
	    context.setThumbnail2FitMode(2);
	    context.setThumbnail2Width(120);
	    context.setThumbnail2Height(120);
	    context.setThumbnail3FitMode(3);
	    context.setThumbnail3Width(60);
	    context.setThumbnail3Height(60);
	    context.setThumbnailJpegQuality(85);
	    context.setExifFields("ExifMake;ExifModel;ExifDateTimeOriginal");
	    context.setIptcFields("IptcCaption;IptcKeyword");
	    context.getSelectedFiles().add("UserId");
	    // The test expects a UserId=42 field, pairing the entries of these two lists by position.
	    context.getUploadedFiles().add("42");
	    FileItemHolder[] items = UploadFixture.holders(context, photo, png, plain);
	    // The items need loaded images before rotate() takes effect.
	    UploadFixture.loadImages(items);
	    items[0].setDescription("Evening, harbour");
	    // One clockwise quarter turn of the PNG shows up as Angle_2 90 and an upright
	    // Thumbnail1_2.
	    items[1].rotate(0);

	    UploadFixture.Recorder recorder = new UploadFixture.Recorder();
	    ImageUploadTask task = new ImageUploadTask(items);
	    task.setSettings(context);
	    long start = System.currentTimeMillis();
	    recorder.run(task);
	    assertTrue("waited for the retry", System.currentTimeMillis() - start >= 1500);

	    // the first try fails, the same package is sent again, then the second package
	    assertEquals(3, server.getRequests().size());
	    // Request 0 is the failed try, 1 is its resend of the first package, and 2 is the second
	    // package.
	    assertEquals(500, server.getRequests().get(0).status);
	    UploadServer.Request first = server.getRequests().get(1), second = server.getRequests().get(2);
	    Map<String, String> f = first.fields;
	    assertEquals(200, first.status);
	    assertEquals("42", f.get("UserId"));
	    // PackageIndex counts from 0; FileCount is the number of files in this package.
	    assertEquals(Arrays.asList("2", "0", "2"), Arrays.asList(f.get("FileCount"), f.get("PackageIndex"), f.get("PackageCount")));
	    // An upper-case GUID in braces, shared by every package of the run.
	    assertTrue(f.get("PackageGuid").matches("\\{[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}\\}"));
	    assertEquals(Arrays.asList("1", "1", "2"), Arrays.asList(second.fields.get("FileCount"), second.fields.get("PackageIndex"), second.fields.get("PackageCount")));
	    assertEquals(f.get("PackageGuid"), second.fields.get("PackageGuid"));
	    // EXIF and IPTC fields of the photo; the PNG has none
	    assertEquals(Arrays.asList("Acme", "Cam 1", "2020:01:02 03:04:05", "Harbour at dusk", "boats"),
		    Arrays.asList(f.get("ExifMake_1"), f.get("ExifModel_1"), f.get("ExifDateTimeOriginal_1"), f.get("IptcCaption_1"), f.get("IptcKeyword_1")));
	    // Fields the file has no value for are left out, not sent empty.
	    assertFalse(f.containsKey("ExifMake_2"));
	    // The resolution of 72 comes from the EXIF entries; FileName is the full path.
	    assertEquals(Arrays.asList("Evening, harbour", "400", "300", "0", "72", "72", "" + photo.length(), photo.getAbsolutePath()),
		    Arrays.asList(f.get("Description_1"), f.get("Width_1"), f.get("Height_1"), f.get("Angle_1"), f.get("HorizontalResolution_1"),
			    f.get("VerticalResolution_1"), f.get("SourceFileSize_1"), f.get("FileName_1")));
	    // An item without a description sends an empty string, and -1 stands where no resolution
	    // is known.
	    assertEquals(Arrays.asList("", "90", "-1"), Arrays.asList(f.get("Description_2"), f.get("Angle_2"), f.get("HorizontalResolution_2")));
	    SimpleDateFormat format = new SimpleDateFormat(PaneSettings.dateFormatPattern);
	    // Formatting the time minus the raw offset in the local zone gives the UTC wall-clock
	    // time, with daylight saving left out. Both the created and the modified fields carry the
	    // file's last-modified time.
	    String local = format.format(modified), utc = format.format(modified - TimeZone.getDefault().getRawOffset());
	    assertEquals(Arrays.asList(utc, utc, local, local), Arrays.asList(f.get("SourceFileCreatedDateTime_1"), f.get("SourceFileLastModifiedDateTime_1"),
		    f.get("SourceFileCreatedDateTimeLocal_1"), f.get("SourceFileLastModifiedDateTimeLocal_1")));
	    // The source file arrives byte for byte.
	    assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(first.files.get("SourceFile_1").toPath()));
	    assertEquals(png.getAbsolutePath(), f.get("FileName_2"));
	    assertEquals(plain.getAbsolutePath(), second.fields.get("FileName_1"));
	    // three JPEG thumbnails of the configured sizes, their sizes in the fields
	    int[][] sizes = { { 100, 75 }, { 120, 90 }, { 80, 60 } };
	    for (int t = 1; t <= 3; t++)
	    {
		File thumbnail = first.files.get("Thumbnail" + t + "_1");
		BufferedImage image = ImageIO.read(thumbnail);
		// 0xD8 after 0xFF is the JPEG start-of-image marker.
		assertEquals((byte) 0xd8, Files.readAllBytes(thumbnail.toPath())[1]);
		// The size fields must agree with the thumbnail actually sent.
		assertEquals(Arrays.asList(sizes[t - 1][0], sizes[t - 1][1], thumbnail.length()), Arrays.asList(image.getWidth(), image.getHeight(), Files.size(thumbnail.toPath())));
		assertEquals(Arrays.asList("" + image.getWidth(), "" + image.getHeight(), "" + thumbnail.length()),
			Arrays.asList(f.get("Thumbnail" + t + "Width_1"), f.get("Thumbnail" + t + "Height_1"), f.get("Thumbnail" + t + "FileSize_1")));
	    }
	    BufferedImage turned = ImageIO.read(first.files.get("Thumbnail1_2"));
	    assertTrue("the turned image is upright", turned.getHeight() > turned.getWidth());

	    // what the listener heard: one start, each try's host and path, two packages, the answer
	    assertEquals(1, recorder.starts);
	    // canAddFile is asked once per try, three times in all.
	    assertEquals(Arrays.asList("localhost", "localhost", "localhost"), recorder.hosts);
	    // confirmUpload gets each response's path, the failed one included.
	    assertEquals(Arrays.asList("/upload", "/upload", "/upload"), recorder.paths);
	    assertEquals(2, recorder.packages.size());
	    // onFilesAdded gets the first package's holders in order.
	    assertEquals(Arrays.asList(items[0], items[1]), Arrays.asList(recorder.packages.get(0)));
	    assertEquals(0, recorder.errors.size());
	    // Only the final response is reported as the status, with the server's echo of its fields.
	    assertEquals(1, recorder.statuses.size());
	    assertTrue(recorder.statuses.get(0).startsWith("200 OK\nReceived\n"));
	    assertTrue(recorder.statuses.get(0).contains("field FileName_1=" + plain.getAbsolutePath()));
	    // progress while preparing (1), sending (2) and waiting to retry (3), within 0..1000
	    for (int stage = 1; stage <= 3; stage++)
	    {
		final int s = stage;
		// Each stage reports positions on a 0..1000 scale with a count of 1000.
		assertTrue("stage " + stage, recorder.progress.stream().anyMatch(p -> p[4] == s && p[0] >= 0 && p[0] <= 1000 && p[1] == 1000));
	    }
	    // Sending reaches a value equal to the total at least once.
	    assertTrue("all sent", recorder.progress.stream().anyMatch(p -> p[4] == 2 && p[2] == p[3] && p[2] > 0));
	}
	finally
	{
	    server.stop();
	}
    }

    @Test
    public void theFilesAfterAMissingOneAreStillSent() throws Exception
    {
	File dir = folder.newFolder("images");
	File gone = UploadFixture.image(dir, "gone.png", "png");
	File kept = UploadFixture.image(dir, "kept.png", "png");
	UploadServer server = new UploadServer(0, folder.newFolder("received"));
	try
	{
	    ComponentContext context = UploadFixture.context(server.getUrl());
	    FileItemHolder[] items = UploadFixture.holders(context, gone, kept);
	    // the first file is deleted after it was chosen
	    assertTrue(gone.delete());
	    final List<FileItemHolder> confirmed = new ArrayList<>();
	    UploadFixture.Recorder recorder = new UploadFixture.Recorder()
	    {
		public boolean confirmUpload(UploadResult result)
		{
		    // Records the items the result covers.
		    confirmed.addAll(Arrays.asList(result.getItems()));
		    return super.confirmUpload(result);
		}
	    };
	    ImageUploadTask task = new ImageUploadTask(items);
	    task.setSettings(context);
	    recorder.run(task);
	    Map<String, String> f = server.getRequests().get(0).fields;
	    // The missing file is skipped, and the kept one is renumbered as file 1 of 1.
	    assertEquals(Arrays.asList("1", kept.getAbsolutePath()), Arrays.asList(f.get("FileCount"), f.get("FileName_1")));
	    // Only the kept item is in the confirmed result.
	    assertEquals(Arrays.asList(items[1]), confirmed);
	}
	finally
	{
	    server.stop();
	}
    }

    @Test
    public void aFailureIsReportedOnceAndStopCancels() throws Exception
    {
	File image = UploadFixture.image(folder.getRoot(), "one.png", "png");
	// a malformed action URL, retried once, is reported once: stage 2, code 3
	ComponentContext context = UploadFixture.context("nowhere:/upload");
	// Even with one retry, the failure reaches the listener only once.
	context.setPackageRetryCount(1);
	UploadFixture.Recorder recorder = new UploadFixture.Recorder();
	ImageUploadTask task = new ImageUploadTask(UploadFixture.holders(context, image));
	task.setSettings(context);
	recorder.run(task);
	// The status code is 0 because no HTTP status was ever received.
	assertEquals(Arrays.asList("0 2 3"), recorder.errors);

	// Stop while the task waits to retry a failed package: stage 3, code 9
	UploadServer server = new UploadServer(0, folder.newFolder("received"));
	// More failures than tries, so every request would fail.
	server.failRequests(5);
	try
	{
	    context = UploadFixture.context(server.getUrl());
	    context.setPackageRetryCount(3);
	    // A 20 s delay, far above the 10 s bound checked below, so only abort can end the wait in
	    // time.
	    context.setRetryDelay(20000);
	    final UploadFixture.Recorder stopped = new UploadFixture.Recorder();
	    final ImageUploadTask stoppedTask = new ImageUploadTask(UploadFixture.holders(context, image));
	    stoppedTask.setSettings(context);
	    // Watches the progress reports and aborts once stage 3, the retry wait, shows up.
	    new Thread(() -> {
		try
		{
		    while (stopped.progress.stream().noneMatch(p -> p[4] == 3))
			Thread.sleep(20);
		}
		catch (InterruptedException exception)
		{
		}
		stoppedTask.abort();
	    }).start();
	    long start = System.currentTimeMillis();
	    stopped.run(stoppedTask);
	    assertTrue(System.currentTimeMillis() - start < 10000);
	    assertEquals(Arrays.asList("0 3 9"), stopped.errors);
	    // Aborting during the wait leaves the first try as the only request.
	    assertEquals(1, server.getRequests().size());
	    // An aborted run sends no status report.
	    assertEquals(0, stopped.statuses.size());
	}
	finally
	{
	    server.stop();
	}
    }

    /** ExifExposureIndex names the EXIF tag that cameras write. */
    @Test
    public void exposureIndexIsTheExifTag()
    {
	// 0xA215 is the EXIF ExposureIndex tag.
	assertEquals(0xA215, com.lannefen.imageuploader.tools.ImageMetadataReader.getExifTagId("ExifExposureIndex"));
    }
}
