// Stand-in for the app's own HTTP API, which can't be had here. It serves, on this machine, the
// files of a data folder: a request for /a/b (any method, query ignored) gets <folder>/a/b.json,
// or the file <folder>/a/b itself (an image, say), or a 404. Every request is recorded, and those
// that send a body with it, and so are the query and headers of the latest request for each path.
package apiserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private final HttpServer server;
    private final File dataDir;
    private final List<String> posted = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    private final Map<String, Headers> headers = new ConcurrentHashMap<>();

    private ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the folder on a free port of the loopback address. */
    public static ApiServer start(File dataDir) throws IOException {
        return new ApiServer(dataDir);
    }

    /** The base URL the app is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** "METHOD /path?query body" for each request that sent a body, oldest first. */
    public List<String> posted() {
        return new ArrayList<>(posted);
    }

    /** "METHOD /path?query" for each request, oldest first. */
    public List<String> requested() {
        return new ArrayList<>(requested);
    }

    /** The raw query of the latest request for path, "" when it had none; null before any. */
    public String queryOf(String path) {
        return queries.get(path);
    }

    /** The headers of the latest request for path; null before any. */
    public Headers headersOf(String path) {
        return headers.get(path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String query = exchange.getRequestURI().getRawQuery();
        String request = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
        requested.add(request);
        queries.put(path, query == null ? "" : query);
        headers.put(path, exchange.getRequestHeaders());
        if (body.length > 0) {
            posted.add(request + " " + new String(body, StandardCharsets.UTF_8));
        }
        File file = new File(dataDir, path + ".json");
        String type = "application/json; charset=utf-8";
        if (!file.isFile() && new File(dataDir, path).isFile()) {
            file = new File(dataDir, path);
            type = Files.probeContentType(file.toPath());
        }
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath());
        byte[] answer = found ? Files.readAllBytes(file.toPath())
                : ("{\"code\":404,\"message\":\"no " + path + " in the data folder\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", found && type != null ? type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
