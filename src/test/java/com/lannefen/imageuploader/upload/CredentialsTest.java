/*
 * Runs a two-package upload against a local server that wants Basic credentials, with a user
 * thread answering any credentials dialog. It then checks that the dialog came once and that the
 * stored credentials were sent again. A second test builds the dialog on the Swing thread to read
 * its prompt.
 */
package com.lannefen.imageuploader.upload;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.windows.CredentialsDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.UploadServer;

import static org.junit.Assert.assertEquals;

/** Basic credentials asked once in the dialog, then reused for the next package. */
public class CredentialsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void asksOnceAndReusesTheCredentials() throws Exception
    {
	File a = UploadFixture.image(folder.getRoot(), "a.png", "png");
	File b = UploadFixture.image(folder.getRoot(), "b.png", "png");
	UploadServer server = new UploadServer(0, folder.newFolder("received"));
	// Requests without these credentials are refused with 401.
	server.requireCredentials("anna:s3cret");
	try
	{
	    ComponentContext context = UploadFixture.context(server.getUrl());
	    // One file per package gives two requests that each need credentials.
	    context.setFilesPerPackage(1);
	    UploadFixture.Recorder recorder = new UploadFixture.Recorder();
	    ImageUploadTask task = new ImageUploadTask(UploadFixture.holders(context, a, b));
	    task.setSettings(context);
	    // the user fills in every credentials dialog that shows during the run
	    AtomicInteger asked = new AtomicInteger();
	    Thread user = UploadFixture.user(recorder, CredentialsDialog.class, dialog -> {
		asked.incrementAndGet();
		// JPasswordField is itself a JTextField, so it is filtered out to reach the user-name
		// field.
		UploadFixture.find(dialog, JTextField.class).stream().filter(field -> !(field instanceof JPasswordField)).findFirst().get().setText("anna");
		UploadFixture.find(dialog, JPasswordField.class).get(0).setText("s3cret");
		// The first button in tree order is taken as the one that confirms.
		UploadFixture.find(dialog, JButton.class).get(0).doClick();
	    });
	    recorder.run(task);
	    // The user thread loops until the recorder's latch is released, so this join returns once
	    // the run has ended.
	    user.join();

	    // Only the first 401 opens the dialog; the second package reuses the answer.
	    assertEquals(1, asked.get());
	    assertEquals(0, recorder.errors.size());
	    // each package is first refused, then sent with the stored credentials
	    assertEquals(Arrays.asList(401, 200, 401, 200), server.getRequests().stream().map(r -> r.status).collect(Collectors.toList()));
	    String basic = "Basic " + Base64.getEncoder().encodeToString("anna:s3cret".getBytes());
	    // Request index 3 is the second package's resend, carrying the header in standard Basic
	    // form.
	    assertEquals(basic, server.getRequests().get(3).authorization);
	    // Each package numbers its files from 1, so both hold FileName_1.
	    assertEquals(Arrays.asList("a.png", "b.png"), Arrays.asList(new File(server.getRequests().get(1).fields.get("FileName_1")).getName(),
		    new File(server.getRequests().get(3).fields.get("FileName_1")).getName()));
	}
	finally
	{
	    server.stop();
	}
    }

    @Test
    public void showsTheServerNameAsItIs() throws Exception
    {
	String[] text = new String[1];
	// Swing components are built on the event thread; invokeAndWait returns after the label has
	// been read.
	SwingUtilities.invokeAndWait(() -> {
	    CredentialsDialog dialog = new CredentialsDialog(null, new ComponentContext(), 2, "server$1");
	    text[0] = UploadFixture.find(dialog, JLabel.class).get(0).getText();
	    dialog.dispose();
	});
	// The "$1" must come through literally; replacement text as used by String.replaceAll would
	// read it as a group reference.
	assertEquals("Enter your user name and password for server$1.", text[0]);
    }
}
