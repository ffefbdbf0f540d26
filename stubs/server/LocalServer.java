/*
 * Stand-in for the product's servers (every "*.example" host the app builds a base URL for, and the fixed
 * live-class address): one small HTTP server on loopback that answers from data it keeps in memory and changes
 * as the calls say. Nothing here is a canned answer: each handler reads what was seeded or stored by an earlier
 * call, or computes from what the request sends.
 *
 * The setting: while this server runs, the system property "aqbank.server" holds its address
 * (http://127.0.0.1:PORT), and app.config.ServerSetting.url(...) turns every release base URL the app builds
 * into the same path on this address. Without the property the release hosts stay as they are.
 *
 * Tests:  LocalServer server = LocalServer.get();   // starts once per class loader, before app classes cache URLs
 *         server.reset();                            // empty tables for this test
 *         server.seed("{\"users\":[{\"id\":7,\"mobile\":\"13800000000\",\"password\":\"pw\"}]}");
 *         server.store().table("users").insert(row); // or seed rows one by one
 * Start:  mvn -B -o -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
 *         java -cp target/classes:$(cat target/classpath.txt) server.LocalServer 8089 seed.json
 *         (port and seed file are optional; the seed file is the JSON that seed() reads). An app run in another
 *         JVM calls it when given -Daqbank.server=http://127.0.0.1:8089.
 * New code that builds a base URL passes the release URL through app.config.ServerSetting.url(...) too.
 *
 * How an area adds endpoints, in its own file and without touching this one:
 *   write stubs/server/routes/<Area>Routes.java, a public class with a public no-argument constructor that
 *   implements LocalServer.Routes, where <Area> is one of AREAS below (Qbank, Login, Courses, ...):
 *
 *     package server.routes;
 *     public class QbankRoutes implements LocalServer.Routes {
 *         public void register(LocalServer s) {
 *             s.post("/paper/submit", req -> { ...; return s.store().table("userPapers").insert(row); });
 *             s.get("/paper/{paperId}", req -> s.store().table("papers").find("id", req.path("paperId")));
 *         }
 *     }
 *
 *   The server loads every such class that exists when it is made. A handler gets a Request (method, path,
 *   parameters from the query, a form or a JSON object body, the body itself, headers) and returns the object to send as JSON (a String or byte[]
 *   is sent as it is); throw LocalServer.Fail for an HTTP error. All hosts share one path space: a path that two
 *   hosts use with different meanings is told apart inside its handler. Tables are shared by all areas
 *   ("users" is read by login and user info alike); see Store for rows and ids.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.List;
import java.util.Map;

public class LocalServer {

    /** The system property that app.config.ServerSetting reads. */
    public static final String PROPERTY = app.config.ServerSetting.PROPERTY;

    /** Areas whose server.routes.<Area>Routes class is loaded when present. */
    static final String[] AREAS = {"App", "Foundation", "Qbank", "Olqbank", "Login", "Courses", "Live",
            "Forum", "Kjz", "Extras", "Qbankbase", "Mock"};

    public interface Routes {
        void register(LocalServer server);
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with an HTTP error status. */
    public static class Fail extends RuntimeException {
        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private static LocalServer instance;

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    public LocalServer() {
        for (String area : AREAS) {
            try {
                Class<?> type = Class.forName("server.routes." + area + "Routes", true, LocalServer.class.getClassLoader());
                ((Routes) type.getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException absent) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load routes of " + area, e);
            }
        }
    }

    /**
     * The one server of this class loader, started on a free port on first use. Each call points the setting at
     * it again, as another class loader (another Robolectric sandbox) may have started its own.
     */
    public static synchronized LocalServer get() {
        if (instance == null) {
            instance = new LocalServer();
            instance.start(0);
        }
        System.setProperty(PROPERTY, instance.url());
        return instance;
    }

    public synchronized LocalServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        http.createContext("/", this::serve);
        http.start();
        System.setProperty(PROPERTY, url());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (instance == this) {
            instance = null;
        }
        System.clearProperty(PROPERTY);
    }

    /** http://127.0.0.1:PORT, no trailing slash. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public Gson gson() {
        return gson;
    }

    public LocalServer reset() {
        store.clear();
        return this;
    }

    /** Adds the rows of a JSON object {"table": [row, ...], ...}. */
    public LocalServer seed(String json) {
        store.seed(json);
        return this;
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    /** Any method; a path may hold {name} segments, read back with Request.path(name). */
    public void any(String path, Handler handler) {
        route(null, path, handler);
    }

    public synchronized void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange, gson);
            Object answer = dispatch(request);
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else if (answer instanceof String) {
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail fail) {
            status = fail.status;
            body = gson.toJson(Map.of("error", String.valueOf(fail.getMessage()))).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = gson.toJson(Map.of("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(Request request) throws Exception {
        String[] asked = split(request.path());
        List<Route> known;
        synchronized (this) {
            known = new ArrayList<>(routes);
        }
        for (Route route : known) {
            if (route.method != null && !route.method.equals(request.method())) continue;
            if (route.segments.length != asked.length) continue;
            boolean match = true;
            for (int i = 0; i < asked.length && match; i++) {
                String want = route.segments[i];
                if (want.startsWith("{") && want.endsWith("}")) {
                    request.pathParams.put(want.substring(1, want.length() - 1), asked[i]);
                } else {
                    match = want.equals(asked[i]);
                }
            }
            if (match) return route.handler.handle(request);
        }
        throw new Fail(404, "no route for " + request.method() + " " + request.path());
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
    }

    /** Start command: [port] [seed.json]. */
    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer();
        if (args.length > 1) server.seed(new String(Files.readAllBytes(new File(args[1]).toPath()), StandardCharsets.UTF_8));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("aqbank server on " + server.url() + " (-D" + PROPERTY + "=" + server.url() + ")");
    }
}
