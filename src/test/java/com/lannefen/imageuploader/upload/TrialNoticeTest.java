package com.lannefen.imageuploader.upload;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.tools.HostFilter;
import com.lannefen.imageuploader.tools.LicenseKeyGenerator;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12: the trial notice for a host the build does not license, none for localhost. */
public class TrialNoticeTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Shows the notice as the start does when the upload names its host. */
    static class NoticeRecorder extends UploadFixture.Recorder
    {
	final ComponentContext context;

	NoticeRecorder(ComponentContext context)
	{
	    this.context = context;
	}

	public boolean canAddFile(String host)
	{
	    super.canAddFile(host);
	    try
	    {
		SwingUtilities.invokeAndWait(() -> ImageUploadTask.showLicenseMessage(null, new Font("Dialog", Font.PLAIN, 12), host, context, false));
	    }
	    catch (Exception exception)
	    {
		throw new RuntimeException(exception);
	    }
	    return true;
	}
    }

    @Test
    public void noticeForAHostTheBuildDoesNotLicense() throws Exception
    {
	File image = UploadFixture.image(folder.getRoot(), "a.png", "png");
	UploadServer server = new UploadServer(0, folder.newFolder("received"));
	try
	{
	    // localhost: no notice
	    List<String[]> notices = upload(server.getUrl(), image);
	    assertEquals(0, notices.size());
	    // the same server named by its address: the notice, as stored, then the upload goes on
	    notices = upload(server.getUrl().replace("localhost", "127.0.0.1"), image);
	    assertEquals(1, notices.size());
	    assertEquals(UploaderConfig.trialMessage, notices.get(0)[0]);
	    assertEquals("Uploader", notices.get(0)[1]);
	    assertEquals(2, server.getRequests().size());
	}
	finally
	{
	    server.stop();
	}
    }

    /** Runs an upload, closing each notice box it shows; gives each box's message and title. */
    List<String[]> upload(String url, File image) throws Exception
    {
	ComponentContext context = UploadFixture.context(url);
	context.setTargetFolder("Uploader");
	NoticeRecorder recorder = new NoticeRecorder(context);
	ImageUploadTask task = new ImageUploadTask(UploadFixture.holders(context, image));
	task.setSettings(context);
	List<String[]> notices = new ArrayList<>();
	Thread user = closeNotices(recorder, notices);
	recorder.run(task);
	user.join();
	assertEquals(1, recorder.statuses.size());
	return notices;
    }

    /** The user: closes every message box that shows until the run ends, noting its message and title. */
    static Thread closeNotices(UploadFixture.Recorder run, List<String[]> notices)
    {
	return UploadFixture.user(run, JDialog.class, dialog -> {
	    notices.add(new String[] { "" + UploadFixture.find(dialog, JOptionPane.class).get(0).getMessage(), dialog.getTitle() });
	    dialog.setVisible(false);
	});
    }

    /** Which hosts get the notice: names compared whole, ignoring case and "www."; keys never pass. */
    @Test
    public void licensedHostRules() throws Exception
    {
	ComponentContext context = UploadFixture.context("");
	context.setTitle("0123456789ABCDEF;ABCD-EFGH");
	String[] hosts = { "localhost", "LocalHost", "www.localhost", "localhost.example", "mylocalhost", "127.0.0.1", "upload.example.org" };
	boolean[] shown = { false, false, false, true, true, true, true };
	for (int i = 0; i < hosts.length; i++)
	{
	    UploadFixture.Recorder watch = new UploadFixture.Recorder();
	    List<String[]> notices = new ArrayList<>();
	    Thread user = closeNotices(watch, notices);
	    String host = hosts[i];
	    SwingUtilities.invokeAndWait(() -> ImageUploadTask.showLicenseMessage(null, null, host, context, false));
	    watch.end.countDown();
	    user.join();
	    assertEquals(host, shown[i], notices.size() == 1);
	}
	HostFilter filter = new HostFilter(new LicenseKeyGenerator());
	String[] keys = context.getTitle().split(";");
	assertFalse(filter.configure("www.", keys));
	assertTrue(filter.configure("www.upload.example.org", keys));
	assertFalse(filter.matches(keys));
    }
}
