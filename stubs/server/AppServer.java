// Stands in for the app's server (which can't be had): a small working replacement on the JDK's HTTP server.
// Wire format: /work/tools/WIRE.md. POST <base>/api with {"code":"161","type":3,"data":<param>}; answers
// {"code":0,"data":...} or {"code":N,"type":T,"msg":"..."}. Keys are the hidden-string ids as digits ("25", ...).
// GET <base>/img/<any path> answers the one placeholder image (placeholder.png) for every cover and page.
// Data files are read from the source tree: the directory named by the system property "server.data"
// if set, else "stubs/server" relative to the working directory (the project dir under Maven).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

    /** A refusal the app's screens switch on: envelope code {@code code}, server type {@code type}. */
    static final class Refused extends RuntimeException {
        final int code;
        final int type;

        Refused(int code, int type, String msg) {
            super(msg);
            this.code = code;
            this.type = type;
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    /** One request: its code, its param ("data") and the header session, with typed reads of the digit keys. */
    final class Call {
        final String code;
        final Object data;
        final String authorization;

        Call(String code, Object data, String authorization) {
            this.code = code;
            this.data = data;
            this.authorization = authorization;
        }

        Object get(int key) {
            return data instanceof Map ? ((Map<?, ?>) data).get(String.valueOf(key)) : null;
        }

        String str(int key) {
            Object v = get(key);
            return v == null ? null : String.valueOf(v);
        }

        /** The param itself when it is a plain string (codes 163-165, 167), else key 25. */
        String text() {
            return data instanceof String ? (String) data : str(25);
        }

        long num(int key, long def) {
            Object v = get(key);
            if (v instanceof Number) return ((Number) v).longValue();
            if (v instanceof String) {
                try {
                    return Long.parseLong((String) v);
                } catch (NumberFormatException e) {
                    return def;
                }
            }
            return def;
        }

        boolean flag(int key) {
            Object v = get(key);
            return Boolean.TRUE.equals(v) || "true".equals(v);
        }

        /** The signed-in user: by the Authorization header (the secret), else by the token under key 25. */
        Store.User user() {
            Store.User u = store.userBySecret(authorization);
            if (u == null) u = store.userByToken(text());
            if (u == null) throw new Refused(2, 0, "unknown session");
            return u;
        }

        /** Like {@link #user()} but null when no session is known. */
        Store.User userOrNull() {
            Store.User u = store.userBySecret(authorization);
            return u != null ? u : store.userByToken(text());
        }
    }

    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final byte[] image;
    private HttpServer http;
    private String baseUrl;

    public AppServer() {
        Path dir = Paths.get(System.getProperty("server.data", "stubs/server"));
        try {
            store = new Store(Files.readString(dir.resolve("catalog.json"), StandardCharsets.UTF_8));
            image = Files.readAllBytes(dir.resolve("placeholder.png"));
        } catch (IOException e) {
            throw new IllegalStateException("server data not found under " + dir.toAbsolutePath(), e);
        }
        AccountRoutes.register(this);
        ContentRoutes.register(this);
        TaskRoutes.register(this);
        WalletRoutes.register(this);
        MeRoutes.register(this);
    }

    void route(String code, Handler handler) {
        if (routes.put(code, handler) != null) throw new IllegalStateException("code " + code + " routed twice");
    }

    /** Starts on the loopback address; port 0 takes a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api", this::serveApi);
        http.createContext("/img/", this::serveImage);
        http.createContext("/pay/", this::servePayPage);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        int p = http.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + p;
        return p;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return baseUrl;
    }

    /** The URL the app posts to (its "app.server.url" setting). */
    public String apiUrl() {
        return baseUrl + "/api";
    }

    /** The image host the answers name: every path under it is the placeholder image. */
    String imageHost() {
        return baseUrl + "/img/";
    }

    /** A test's own call: the order is paid from now on. Nothing else ever pays an order. */
    public void markPaid(String orderId) {
        store.markPaid(orderId);
    }

    /** A test's own call: the newest order of a user, or null. */
    public String lastOrderId(String userToken) {
        return store.lastOrderId(userToken);
    }

    /** Answers one request: the envelope as a map (used by the HTTP handler). */
    Map<String, Object> answer(String code, Object data, String authorization) {
        Map<String, Object> env = new LinkedHashMap<>();
        Handler h = code == null ? null : routes.get(code);
        if (h == null) {
            env.put("code", 1);
            env.put("type", 1);
            env.put("msg", "unknown request code " + code);
            return env;
        }
        try {
            Object result;
            synchronized (store) {
                result = h.handle(new Call(code, data, authorization));
            }
            env.put("code", 0);
            env.put("data", result);
        } catch (Refused r) {
            env.put("code", r.code);
            env.put("type", r.type);
            env.put("msg", r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.put("code", 1);
            env.put("type", 1);
            env.put("msg", "server error: " + e);
        }
        return env;
    }

    private void serveApi(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            byte[] out;
            int status = 200;
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                out = new byte[0];
            } else {
                Map<String, Object> env;
                try {
                    Object body = Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    Map<?, ?> req = body instanceof Map ? (Map<?, ?>) body : Map.of();
                    Object code = req.get("code");
                    if (code instanceof Number) code = String.valueOf(((Number) code).longValue());
                    env = answer((String) code, req.get("data"), ex.getRequestHeaders().getFirst("Authorization"));
                } catch (IllegalArgumentException | ClassCastException | IndexOutOfBoundsException e) {
                    env = new LinkedHashMap<>();
                    env.put("code", 1);
                    env.put("type", 1);
                    env.put("msg", "bad request: " + e.getMessage());
                }
                out = Json.write(env).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } finally {
            ex.close();
        }
    }

    private void serveImage(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, image.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(image);
        }
        ex.close();
    }

    /** The page a web purchase opens: it shows the order's state; nothing here pays it. */
    private void servePayPage(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/pay/".length()).split("/")[0];
        String state;
        synchronized (store) {
            Store.Order o = store.orders.get(id);
            state = o == null ? "unknown order" : o.paid ? "paid" : "unpaid";
        }
        byte[] out = ("<html><body><p>" + id + ": " + state + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    /** Builds a JSON object from key/value pairs; int keys become digit strings. Null values are left out. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static Refused refuse(int type, String msg) {
        return new Refused(1, type, msg);
    }
}
