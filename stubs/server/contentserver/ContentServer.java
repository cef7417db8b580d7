// Stand-in for the app's config and skin servers: serves the files of a content folder by the
// request's host and path. The app's JVM reaches it as its HTTP proxy, so no URL changes.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ContentServer {

    /** The content folder shipped beside this file. */
    public static final File DEFAULT_CONTENT = new File("stubs/server/content");

    private final File folder;
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();

    /** Starts serving folder on a free port of 127.0.0.1. */
    public ContentServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Points this JVM's HTTP proxy setting at the server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests answered since the last call, as "URL status". */
    public synchronized List<String> takeRequests() {
        List<String> taken = new ArrayList<>(requests);
        requests.clear();
        return taken;
    }

    /**
     * http://HOST/PATH answers with the file HOST/PATH of the folder; .../download.php?file=NAME
     * with the file NAME beside it, as an attachment; anything else with 404.
     */
    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        File file = new File(new File(folder, host), uri.getPath());
        String name = null;
        if (file.getName().equals("download.php") && uri.getQuery() != null) {
            for (String parameter : uri.getQuery().split("&")) {
                if (parameter.startsWith("file=")) {
                    name = parameter.substring("file=".length());
                    file = new File(file.getParentFile(), name);
                }
            }
        }
        int status = file.isFile() ? 200 : 404;
        if (status == 200) {
            byte[] body = Files.readAllBytes(file.toPath());
            if (name != null) {
                exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(status, -1);
        }
        exchange.close();
        synchronized (this) {
            requests.add("http://" + host + uri.getPath() + (uri.getQuery() != null ? "?" + uri.getQuery() : "") + " " + status);
        }
    }
}
