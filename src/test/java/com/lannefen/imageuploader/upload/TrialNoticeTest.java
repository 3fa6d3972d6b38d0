package com.lannefen.imageuploader.upload;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.tools.HostFilter;
import com.lannefen.imageuploader.tools.LicenseKeyGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which hosts get the trial notice (the notice itself is shown in ImageUploaderTest). */
public class TrialNoticeTest
{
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
