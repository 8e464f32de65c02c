package com.mivaria.operate.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the library's backend, which this project can't have: a small HTTP server on
 * 127.0.0.1 (a free port) with its state in memory. Requests are JSON bodies; each answer,
 * {"code", "msg", "data"}, is computed from the request and that state.
 */
public class Backend {

    /**
     * One request as the server got it.
     */
    public static class Request {
        public final HttpExchange exchange;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
        }

        public JSONObject json() throws JSONException {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    public interface Route {
        JSONObject answer(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> forced = new ConcurrentHashMap<>();
    /** What the config request hands out; statistics.serverTime is added from the clock. */
    public final JSONObject config = new JSONObject();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<JSONObject> crashes = new CopyOnWriteArrayList<>();
    /** Milliseconds the server's clock is ahead of this machine's. */
    public volatile long clockSkew;
    /** While down, every connection is closed without an answer. */
    public volatile boolean down;

    public Backend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        config.put("statistics", new JSONObject().put("foregroundTick", 60));
        config.put("imConfig", new JSONObject().put("uploadUrl", url() + "/im/upload"));
        config.put("uploadConfig", new JSONObject().put("host", url()));
        route("/config", r -> {
            JSONObject c = new JSONObject(config.toString());
            c.put("statistics", c.optJSONObject("statistics").put("serverTime", System.currentTimeMillis() + clockSkew));
            return ok(c);
        });
        route("/event", r -> {
            JSONArray list = r.json().getJSONArray("events");
            for (int i = 0; i < list.length(); i++) events.add(list.getJSONObject(i));
            return ok(null);
        });
        route("/crash", r -> {
            crashes.add(r.json());
            return ok(null);
        });
        route("/check", r -> ok("up"));
        // the requests of each part
        UploadRoutes.install(this);
        UserCenterRoutes.install(this);
        SecurityRoutes.install(this);
        PayRoutes.install(this);
        LoginRoutes.install(this);
        PagesRoutes.install(this);
        ExitRoutes.install(this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * From now on the path answers this, whatever is asked.
     */
    public void force(String path, JSONObject answer) {
        forced.put(path, answer);
    }

    public void stop() {
        server.stop(0);
    }

    public static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").putOpt("data", data);
    }

    public static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    public boolean hasEvent(String id) {
        for (JSONObject e : events) if (id.equals(e.optString("id"))) return true;
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        byte[] answer;
        int status = 200;
        try {
            Request request = new Request(exchange, read(exchange.getRequestBody()));
            Route route = routes.get(path);
            if (forced.containsKey(path)) answer = forced.get(path).toString().getBytes(StandardCharsets.UTF_8);
            else if (route == null) {
                status = 404;
                answer = fail(404, "no such request").toString().getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject json = route.answer(request);
                answer = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
