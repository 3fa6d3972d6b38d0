// Stand-in for the web server script that receives the uploads: an HTTP server on localhost that
// parses each multipart POST, saves every file part into a folder, records every field and answers
// with a plain-text list of what it received. It can ask for Basic credentials and fail a given
// number of requests first (answer 500).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Usage: UploadServer [--port N] [--dir FOLDER] [--auth USER:PASSWORD] [--fail N] */
public final class UploadServer
{
    /** One POST as received: its path, status answered, fields and saved files by field name. */
    public static final class Request
    {
	public String path;
	public int status;
	public String authorization;
	public final Map<String, String> fields = new LinkedHashMap<>();
	public final Map<String, File> files = new LinkedHashMap<>();
	/** The file name each file part was sent under. */
	public final Map<String, String> fileNames = new LinkedHashMap<>();
    }

    final HttpServer server;
    final File folder;
    final List<Request> requests = new ArrayList<>();
    volatile String credentials = null;
    int failCount = 0;

    /** Port 0 takes a free port. */
    public UploadServer(int port, File folder) throws IOException
    {
	this.folder = folder;
	folder.mkdirs();
	server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
	server.createContext("/", this::handle);
	server.start();
    }

    /** "user:password"; null asks for none. */
    public void requireCredentials(String userPassword)
    {
	credentials = userPassword;
    }

    /** Answers the next count requests with 500. */
    public synchronized void failRequests(int count)
    {
	failCount = count;
    }

    public String getUrl()
    {
	return "http://localhost:" + server.getAddress().getPort() + "/upload";
    }

    /** Every request so far, failed ones too. */
    public synchronized List<Request> getRequests()
    {
	return new ArrayList<>(requests);
    }

    public void stop()
    {
	server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException
    {
	byte[] body = exchange.getRequestBody().readAllBytes();
	Request request = new Request();
	request.path = exchange.getRequestURI().toString();
	request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
	int number;
	boolean fail;
	synchronized (this)
	{
	    requests.add(request);
	    number = requests.size();
	    fail = failCount > 0;
	    if (fail)
		failCount--;
	}
	String expected = credentials == null ? null
		: "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.ISO_8859_1));
	StringBuilder answer = new StringBuilder();
	if (fail)
	{
	    request.status = 500;
	    answer.append("Failed on purpose\n");
	}
	else if (expected != null && !expected.equals(request.authorization))
	{
	    request.status = 401;
	    exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"upload\"");
	    answer.append("Credentials needed\n");
	}
	else if (!"POST".equals(exchange.getRequestMethod()))
	{
	    request.status = 200;
	    answer.append("Upload server: POST multipart/form-data to " + getUrl() + "\n");
	}
	else
	{
	    request.status = 200;
	    parse(body, exchange.getRequestHeaders().getFirst("Content-Type"), request, number);
	    answer.append("Received\n");
	    for (Map.Entry<String, String> field : request.fields.entrySet())
		answer.append("field ").append(field.getKey()).append('=').append(field.getValue()).append('\n');
	    for (Map.Entry<String, File> file : request.files.entrySet())
		answer.append("file ").append(file.getKey()).append(' ').append(file.getValue().length())
			.append(" bytes ").append(file.getValue().getPath()).append('\n');
	}
	System.out.println("UploadServer: " + exchange.getRequestMethod() + " " + request.path + " -> " + request.status);
	byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
	exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
	exchange.sendResponseHeaders(request.status, bytes.length);
	try (OutputStream out = exchange.getResponseBody())
	{
	    out.write(bytes);
	}
    }

    static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)");

    void parse(byte[] body, String contentType, Request request, int number) throws IOException
    {
	Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
	if (!boundaryMatch.find())
	    return;
	byte[] delimiter = ("\r\n--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
	// the first delimiter has no leading CRLF when the body starts with it
	int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
	if (start < 0)
	    return;
	start += delimiter.length - 2;
	while (start + 2 <= body.length && !(body[start] == '-' && body[start + 1] == '-'))
	{
	    int end = indexOf(body, delimiter, start);
	    if (end < 0)
		return;
	    int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
	    String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
	    int dataStart = headerEnd + 4;
	    Matcher name = NAME.matcher(headers);
	    Matcher fileName = FILE_NAME.matcher(headers);
	    Matcher charset = CHARSET.matcher(headers);
	    if (name.find())
	    {
		if (fileName.find())
		{
		    String baseName = new File(fileName.group(1).replace('\\', '/')).getName();
		    File saved = new File(folder, number + "_" + name.group(1) + "_" + baseName);
		    Files.write(saved.toPath(), Arrays.copyOfRange(body, dataStart, end));
		    request.files.put(name.group(1), saved);
		    request.fileNames.put(name.group(1), fileName.group(1));
		}
		else
		{
		    Charset cs = charset.find() && Charset.isSupported(charset.group(1)) ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8;
		    request.fields.put(name.group(1), new String(body, dataStart, end - dataStart, cs));
		}
	    }
	    start = end + delimiter.length;
	}
    }

    static int indexOf(byte[] data, byte[] pattern, int from)
    {
	outer:
	for (int i = from; i <= data.length - pattern.length; i++)
	{
	    for (int j = 0; j < pattern.length; j++)
		if (data[i + j] != pattern[j])
		    continue outer;
	    return i;
	}
	return -1;
    }

    public static void main(String[] args) throws IOException
    {
	int port = 0;
	File folder = new File("uploads");
	String auth = null;
	int fail = 0;
	for (int i = 0; i + 1 < args.length; i += 2)
	{
	    switch (args[i])
	    {
	    case "--port": port = Integer.parseInt(args[i + 1]); break;
	    case "--dir": folder = new File(args[i + 1]); break;
	    case "--auth": auth = args[i + 1]; break;
	    case "--fail": fail = Integer.parseInt(args[i + 1]); break;
	    default: throw new IllegalArgumentException("Unknown option " + args[i]);
	    }
	}
	UploadServer server = new UploadServer(port, folder);
	server.requireCredentials(auth);
	server.failRequests(fail);
	System.out.println(server.getUrl());
	System.out.println("Saving files into " + folder.getAbsolutePath());
    }
}
