/*
 * Stand-in for the server that the lessons are downloaded from, which can't be reached here: a small
 * HTTP server on this machine that answers with the file of stubs/drive/ named by the request's id
 * parameter (404 when there is none), and the setting that sends https://drive.google.com/... there.
 * The system property drive.dir names another folder to serve. The app's code knows nothing of it.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public final class DriveServer {
    private static final String PORT = "drive.port";

    /**
     * Starts the server and points drive.google.com at it, once per JVM: Robolectric loads this class
     * anew in each sandbox, and a JVM takes only one URL handler factory.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty(PORT) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = null;
            for (String parameter : exchange.getRequestURI().getQuery().split("&")) {
                if (parameter.startsWith("id=")) {
                    file = new File(System.getProperty("drive.dir", "stubs/drive"), parameter.substring(3));
                }
            }
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!"drive.google.com".equals(url.getHost())) {
                    throw new IOException("No network here for " + url);
                }
                return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), Integer.getInteger(PORT), url.getFile()).openConnection();
            }
        });
    }
}
