/*
 * Starts a local upload server and a small forwarding proxy, sets the JVM-wide proxy and bypass
 * properties, and checks which uploads pass through the proxy by counting the request lines it
 * logged. ProxyConfig.initProxy is called after each property change so that the next upload reads
 * them. A second test checks how the bypass list is parsed and matched.
 */
package com.lannefen.imageuploader.upload;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.tools.ProxyConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.UploadServer;

import static org.junit.Assert.assertEquals;

/** With the proxy system properties set the upload goes through the proxy, unless bypassed. */
public class ProxyTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The request lines that reached a tiny forwarding proxy on localhost. */
    final List<String> proxied = new CopyOnWriteArrayList<>();

    @Test
    public void goesThroughTheProxyExceptForBypassedHosts() throws Exception
    {
	// upload() finds this file again by name in the folder root.
	File image = UploadFixture.image(folder.getRoot(), "a.png", "png");
	UploadServer server = new UploadServer(0, folder.newFolder("received"));
	ServerSocket proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
	// Daemon, so an accept that is still blocking never keeps the JVM running.
	Thread proxyThread = new Thread(() -> serve(proxy));
	proxyThread.setDaemon(true);
	proxyThread.start();
	try
	{
	    System.setProperty("http.proxyHost", "127.0.0.1");
	    System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
	    // The bypass entry names another host, so localhost still goes through the proxy.
	    System.setProperty("javaplugin.proxy.config.bypass", "files.example");
	    // The properties are read when the protocol differs from the last read one, so this
	    // makes the next upload read them as a fresh start would.
	    ProxyConfig.initProxy("none");
	    upload(server);
	    assertEquals(1, proxied.size());
	    // A proxied request line carries the absolute URL, not only the path.
	    assertEquals("POST " + server.getUrl() + " HTTP/1.1", proxied.get(0));
	    assertEquals(200, server.getRequests().get(0).status);

	    // <local> covers localhost, so this upload goes straight to the server: the proxy log
	    // stays at one while the server counts two.
	    System.setProperty("javaplugin.proxy.config.bypass", "<local>");
	    ProxyConfig.initProxy("none");
	    upload(server);
	    assertEquals(1, proxied.size());
	    assertEquals(2, server.getRequests().size());
	}
	finally
	{
	    // The properties are global to the JVM, so they are cleared even when an assertion failed.
	    System.clearProperty("http.proxyHost");
	    System.clearProperty("http.proxyPort");
	    System.clearProperty("javaplugin.proxy.config.bypass");
	    // Closing the socket makes accept throw, which ends the serve loop.
	    proxy.close();
	    server.stop();
	}
    }

    /** Bypass entries: "<local>" names localhost and its address; '*' stands for one or more characters. */
    @Test
    public void bypassListRules()
    {
	// ';' and ',' both separate entries, and surrounding spaces are dropped.
	System.setProperty("javaplugin.proxy.config.bypass", " <local> ; *.intranet.example,files.example");
	try
	{
	    // A protocol name other than the "none" used above makes initProxy read the property
	    // again.
	    ProxyConfig.initProxy("rules");
	    assertEquals(Arrays.asList("localhost", "127.0.0.1", "*.intranet.example", "files.example"), ProxyConfig.getBypassList());
	}
	finally
	{
	    System.clearProperty("javaplugin.proxy.config.bypass");
	}
	// Each pair is a host, then an entry; '.' is literal and the whole host must match, so
	// filesXexample and files.example.org fail.
	String[][] cases = { { "upload.intranet.example", "*.intranet.example" }, { "Files.Example", "files.EXAMPLE" },
		{ "intranet.example", "*.intranet.example" }, { "filesXexample", "files.example" }, { "files.example.org", "files.example" } };
	boolean[] matches = { true, true, false, false, false };
	for (int i = 0; i < cases.length; i++)
	    assertEquals(cases[i][0] + " ~ " + cases[i][1], matches[i], ProxyConfig.matchesHost(cases[i][0], cases[i][1]));
    }

    void upload(UploadServer server) throws Exception
    {
	ComponentContext context = UploadFixture.context(server.getUrl());
	UploadFixture.Recorder recorder = new UploadFixture.Recorder();
	ImageUploadTask task = new ImageUploadTask(UploadFixture.holders(context, new File(folder.getRoot(), "a.png")));
	task.setSettings(context);
	recorder.run(task);
	// One status report means the run ended with a response rather than an error.
	assertEquals(1, recorder.statuses.size());
    }

    /** Forwards each connection to the host its first request line names, which is localhost. */
    void serve(ServerSocket proxy)
    {
	try
	{
	    while (true)
	    {
		Socket client = proxy.accept();
		InputStream in = client.getInputStream();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// Reads the request line byte by byte up to '\n', stopping at end of stream as well.
		for (int c; (c = in.read()) != '\n' && c >= 0;)
		    line.write(c);
		// ISO-8859-1 maps each byte to one char; trim drops the trailing '\r'.
		String requestLine = line.toString("ISO-8859-1").trim();
		proxied.add(requestLine);
		// The second token is the absolute URL; only its port is used, and the connection always
		// goes to loopback.
		URI target = new URI(requestLine.split(" ")[1]);
		Socket server = new Socket(InetAddress.getLoopbackAddress(), target.getPort());
		// The line already consumed is sent on first, then the rest of the request follows
		// unchanged.
		server.getOutputStream().write((requestLine + "\r\n").getBytes("ISO-8859-1"));
		// Both directions are pumped on their own threads, so the loop goes straight back to
		// accept.
		pump(in, server.getOutputStream());
		pump(server.getInputStream(), client.getOutputStream());
	    }
	}
	catch (Exception closed)
	{
	}
    }

    static void pump(InputStream in, OutputStream out)
    {
	Thread thread = new Thread(() -> {
	    try
	    {
		// Copies until end of stream, then closes out so the far side sees the request or response
		// end.
		in.transferTo(out);
		out.close();
	    }
	    catch (Exception closed)
	    {
	    }
	});
	thread.setDaemon(true);
	thread.start();
    }
}
