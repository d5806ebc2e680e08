/*
 * Serves one JSON data file over HTTP on the loopback address, handling each request under one
 * lock that also guards the in-memory pay logs. handle merges query and form-body parameters,
 * routes by path, and turns any JSON or runtime error, such as a missing parameter or unknown
 * path, into a 404 whose body is the message. Posts page from 1 and feeds from 0, three items a
 * page; /category adds the posts of the category's direct children. /user gives the last pay log's
 * e-mail, an id by first-seen device order from 1, and active_clash and active_royale always
 * false.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend, which can't be had here: a plain HTTP server on this machine.
 * It serves the posts, feeds and categories of one JSON data file ("$SERVER/" in it becomes its own
 * address), pages posts by type (page 1 first) and feeds (page 0 first), answers a category's
 * posts with those of its children, keeps pay logs per device in memory, and answers the user of a
 * device with the e-mail of its last pay log. As the licence side it never reports an unlock:
 * active_clash and active_royale are always false.
 * Run alone: java -cp target/classes:ANDROID_ALL_JAR backend.BackendServer [port] [data file]
 */
public class BackendServer {
    public static final int PAGE_SIZE = 3;

    private final HttpServer http;
    private final JSONObject data;
    private final byte[] image;
    private final Map<String, List<JSONObject>> paylogs = new LinkedHashMap<>();

    public BackendServer(int port, String dataFile) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("$SERVER/", url()));
        image = Files.readAllBytes(Paths.get("stubs/backend/placeholder.png"));
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/data.json");
        System.out.println("backend on " + server.url());
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The pay logs of a device, oldest first. */
    public synchronized List<JSONObject> paylogs(String device) {
        return paylogs.computeIfAbsent(device, d -> new ArrayList<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        query.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/posts":
                    body = page(posts(Integer.parseInt(query.get("type")), -1), Integer.parseInt(query.get("page")) - 1);
                    break;
                case "/feeds":
                    body = page(data.getJSONArray("feeds"), Integer.parseInt(query.get("page")));
                    break;
                case "/categories":
                    body = bytes(categories(Integer.parseInt(query.get("type"))));
                    break;
                case "/category":
                    body = bytes(posts(-1, Integer.parseInt(query.get("id"))));
                    break;
                case "/user":
                    body = bytes(user(query.get("device_id")));
                    break;
                case "/paylog":
                    paylogs(query.get("device_id")).add(new JSONObject()
                            .put("email", query.get("email")).put("sku", query.get("sku")).put("paid", false));
                    body = bytes("ok");
                    break;
                case "/paylog/update":
                    body = bytes(markPaid(query.get("device_id"), query.get("sku")));
                    break;
                case "/image.png":
                    type = "image/png";
                    body = image;
                    break;
                default:
                    throw new IllegalArgumentException("no such path");
            }
        } catch (JSONException | RuntimeException e) {
            status = 404;
            body = bytes(String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The posts of a type (or any, when -1), or those whose category is the id or one of its children. */
    private JSONArray posts(int type, int category) throws JSONException {
        List<Integer> ids = new ArrayList<>();
        ids.add(category);
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (c.getInt("id") != category) continue;
            JSONArray children = c.optJSONArray("child");
            for (int j = 0; children != null && j < children.length(); j++)
                ids.add(children.getJSONObject(j).getInt("id"));
        }
        JSONArray all = data.getJSONArray("posts"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject post = all.getJSONObject(i);
            if (type >= 0 ? post.getInt("type") == type : ids.contains(post.getInt("category")))
                out.put(post);
        }
        return out;
    }

    private JSONArray categories(int type) throws JSONException {
        JSONArray all = data.getJSONArray("categories"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getInt("type") == type) out.put(all.getJSONObject(i));
        return out;
    }

    private JSONObject user(String device) throws JSONException {
        List<JSONObject> logs = paylogs(device);
        String email = logs.isEmpty() ? "null" : logs.get(logs.size() - 1).getString("email");
        return new JSONObject().put("user", new JSONObject()
                .put("id", new ArrayList<>(paylogs.keySet()).indexOf(device) + 1)
                .put("email", email)
                .put("active_clash", false)
                .put("active_royale", false)
                .put("ver", data.getInt("ver")));
    }

    private String markPaid(String device, String sku) throws JSONException {
        List<JSONObject> logs = paylogs(device);
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).getString("sku").equals(sku)) {
                logs.get(i).put("paid", true);
                return "ok";
            }
        }
        throw new IllegalArgumentException("no pay log for " + sku);
    }

    private static byte[] page(JSONArray items, int page) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(items.length(), (page + 1) * PAGE_SIZE); i++)
            out.put(items.get(i));
        return bytes(out);
    }

    private static byte[] bytes(Object value) {
        return value.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
