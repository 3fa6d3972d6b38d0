// Stand-in for the web browser that hosts the applet: it does the browser's part (an AppletStub
// with the page's parameters, a document base on localhost, a frame, init and start).
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Usage: AppletHost APPLET_CLASS [PARAMETER_FILE]; -Ddocument.base sets the page URL. */
public final class AppletHost implements AppletStub
{
    final Properties parameters = new Properties();
    final URL documentBase;

    public AppletHost(Properties parameters) throws Exception
    {
        this.parameters.putAll(parameters);
        documentBase = new URL(System.getProperty("document.base", "http://localhost:8080/"));
    }

    /** Builds the applet, shows it in a frame, and calls init and start on the Swing thread. */
    public static Applet open(String appletClass, Properties parameters) throws Exception
    {
        final Applet applet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
        applet.setStub(new AppletHost(parameters));
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame(appletClass);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.getContentPane().add(applet);
            frame.setSize(Integer.parseInt(parameters.getProperty("width", "800")), Integer.parseInt(parameters.getProperty("height", "600")));
            applet.init();
            frame.setVisible(true);
            applet.start();
        });
        return applet;
    }

    public static void main(String[] args) throws Exception
    {
        Properties parameters = new Properties();
        if (args.length > 1)
            try (FileInputStream in = new FileInputStream(args[1])) { parameters.load(in); }
        open(args[0], parameters);
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return documentBase; }
    public String getParameter(String name) { return parameters.getProperty(name); }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
}
