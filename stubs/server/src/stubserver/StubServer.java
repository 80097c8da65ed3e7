// Stand-in for the app's backend, for local runs and tests: HTTP server, request parsing and routing.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's form-encoded POST API. Every request is routed by the last path segment, so
 * /service.asmx/SignIn, /API_PATH_PLACEHOLDER.asmx/SignIn, /SignIn and /upload/addImage all reach
 * one table. Error replies are {"statusCode":code,"message":text}, as ErrorUtils reads them.
 */
public final class StubServer {

    /** One endpoint: returns the reply object (Gson tree, String, Number...). */
    interface Handler {
        Object reply(Req r);
    }

    /** A refusal with an HTTP status; the body carries the same code and the message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    boolean quiet = Boolean.getBoolean("stubserver.quiet");

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        AuthApi.register(routes);
        CatalogApi.register(routes);
        TestApi.register(routes);
        CommunityApi.register(routes);
        ProfileApi.register(routes);
        PayApi.register(routes);
        ClassApi.register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        store.baseUrl = "http://127.0.0.1:" + port() + "/";
    }

    /** Starts on 127.0.0.1; port 0 picks any free port. Seed comes from seed.json (file or classpath). */
    public static StubServer start(int port) {
        return start(port, null);
    }

    public static StubServer start(int port, String seedPath) {
        try {
            return new StubServer(port, Store.load(seedPath));
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The one-time code issued last (each is printed on the console instead of being sent), for local runs and tests. */
    public String lastOneTimeCode() {
        return store.lastCode;
    }

    /** The rows of one stored table as JSON (e.g. "questionReports"), for tests: what the server stored. */
    public String stored(String table) {
        return store.rows(table).toString();
    }

    /** Back to the seed's data, for tests: each test class starts from the same backend. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: StubServer [port (default 8089)] [path to seed.json], in either order. Runs until killed. */
    public static void main(String[] args) {
        int port = 8089;
        String seed = null;
        for (String a : args) {
            if (a.matches("\\d+")) port = Integer.parseInt(a);
            else seed = a;
        }
        StubServer s = start(port, seed);
        System.out.println("stub server listening on http://127.0.0.1:" + s.port() + "/service.asmx/");
        System.out.println("port " + s.port());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        Object reply;
        String who = "-";
        try {
            if (path.startsWith("/files/")) {
                serveFile(ex, name);
                return;
            }
            Req r = parse(ex, name);
            synchronized (store) {
                JsonObject u = r.userOrNull();
                if (u != null) who = Json.getString(u, "userId");
                Handler handler = routes.get(name);
                if (handler == null) {
                    System.out.println("stub server: unknown endpoint " + path + " - generic reply");
                    reply = generic();
                } else {
                    reply = handler.reply(r);
                }
            }
        } catch (Fail f) {
            code = f.code;
            reply = Json.obj("statusCode", f.code, "message", f.getMessage());
        } catch (Exception e) {
            // Never a 500: the app reports those automatically as errors.
            e.printStackTrace();
            code = 400;
            reply = Json.obj("statusCode", 400, "message", "Request could not be handled: " + e);
        }
        if (!quiet) System.out.println(ex.getRequestMethod() + " " + path + " user=" + who + " -> " + code);
        byte[] out = (reply instanceof JsonElement ? GSON.toJson((JsonElement) reply) : GSON.toJson(reply))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply for endpoints not in the table: fits StatusMessage and CommonResponse, lists empty. */
    static JsonObject generic() {
        return Json.obj("status", 200, "statusCode", "200", "message", "OK", "data", Json.array(java.util.List.of()),
                "topics", Json.array(java.util.List.of()), "content", Json.array(java.util.List.of()), "test", Json.array(java.util.List.of()),
                "list", Json.array(java.util.List.of()), "chapterList", Json.array(java.util.List.of()), "showMore", false, "isLoadMore", false);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.files.get(name);
        }
        if (data == null) {
            byte[] out = "{\"statusCode\":404,\"message\":\"No such file\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, out.length);
            ex.getResponseBody().write(out);
        } else {
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
        }
        ex.close();
    }

    private Req parse(HttpExchange ex, String name) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) decodeForm(q, form);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, ct, form, files);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o = GSON.fromJson(text, JsonObject.class);
                for (String k : o.keySet()) form.put(k, Json.getString(o, k));
            } else {
                decodeForm(text, form);
            }
        }
        return new Req(name, form, files, store);
    }

    private static void decodeForm(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(k, v);
        }
    }

    /** Text parts go to the form map, parts with a filename to files (keyed "name:filename"). */
    private static void parseMultipart(byte[] body, String ct, Map<String, String> form, Map<String, byte[]> files) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            int next = s.indexOf(delim, start);
            if (next < 0) break;
            String part = s.substring(start, next);
            int hdrEnd = part.indexOf("\r\n\r\n");
            if (hdrEnd >= 0) {
                String headers = part.substring(0, hdrEnd);
                String content = part.substring(hdrEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String pname = attr(headers, "name");
                String fname = attr(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fname != null) files.put(pname + ":" + fname, bytes);
                else if (pname != null) form.put(pname, new String(bytes, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        String k = " " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = headers.indexOf('"', i) + 1;
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }
}
