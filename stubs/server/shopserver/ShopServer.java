/*
 * Stand-in for the shop's backend, which can't be had here: a small HTTP server on loopback with
 * in-memory state, started in-process by the tests and by the start command. It serves only the
 * endpoints that the start chain and the tested jobs (login by SMS code, the user's info, the product page) call, in the app's own envelope {code, msg, data} (code 100000
 * is success), and computes each reply from the request and its state.
 */
package shopserver;

import com.veldelor.goods.httpbase.SignHelper;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopServer implements AutoCloseable {
    public static final int SUCCESS = 100000;
    /** ResResponse.verify: the code the app answers with its signature-expired dialog. */
    public static final int SIGN_FAILED = 100212;
    /** A login code that was not sent to that number, or was used already. */
    public static final int WRONG_CODE = 100104;
    /** A request whose loginId names no account. */
    public static final int NOT_SIGNED_IN = 100401;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastQueries = new ConcurrentHashMap<>();

    /** Server-side launch settings: what appLaunch hands out as initConfig. */
    public final Map<String, Object> initConfig = new ConcurrentHashMap<>();
    /** Start-up ads handed out as bannerList. */
    public final List<Map<String, Object>> startAds = new ArrayList<>();
    /** Unread counts per message box, for the message overview. */
    public final Map<String, Integer> unread = new ConcurrentHashMap<>();
    /** Buyers' offers that wait for the seller's answer, for the seller's badge on the tab bar. */
    public final AtomicInteger offersWaitingForSeller = new AtomicInteger();
    private final AtomicInteger launchFailures = new AtomicInteger();
    /** Accounts by user id (what /user/info answers for the signed-in loginId); login by code adds one. */
    public final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Products by id, each as /product/detail hands it out ({"detail": {...}, "brand": ..., ...}). */
    public final Map<Long, Map<String, Object>> products = new ConcurrentHashMap<>();
    /** Login codes sent by "SMS", per mobile number; a code is used up by a successful login. */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    private ShopServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        initConfig.put("sensorSwitch", "0");
        initConfig.put("storeBubbleRemindText", "");
        server.start();
    }

    public static ShopServer start() throws IOException {
        return new ShopServer();
    }

    private static ShopServer shared;

    /**
     * One server for every test class of a run: the app keeps its API singletons (and the host each
     * read) for the whole run, so tests that sign in or fetch the user share this one.
     */
    public static synchronized ShopServer shared() throws IOException {
        if (shared == null) {
            shared = new ShopServer();
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How often a path was asked for. */
    public int calls(String path) {
        AtomicInteger n = calls.get(path);
        return n == null ? 0 : n.get();
    }

    /** The query parameters of the last request for a path (without the signature), or null. */
    public Map<String, String> lastQuery(String path) {
        return lastQueries.get(path);
    }

    /** The code last sent to this mobile number (what the user would read in the SMS), or null. */
    public String sentCode(String mobile) {
        return sentCodes.get(mobile);
    }

    /** The next n launch-config requests answer with a server error. */
    public void failLaunches(int n) {
        launchFailures.set(n);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        calls.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        lastQueries.put(path, query);
        if (!signatureMatches(query)) {
            reply(ex, 200, envelope(SIGN_FAILED, "sign error", null));
            return;
        }
        switch (path) {
            case "/guide/api/v1/launch/appLaunch":
                if (launchFailures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                    reply(ex, 500, envelope(500, "launch config unavailable", null));
                    return;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("initConfig", new LinkedHashMap<>(initConfig));
                data.put("offlinePackage", null);
                data.put("appVersion", null);
                synchronized (startAds) {
                    data.put("bannerList", new ArrayList<>(startAds));
                }
                reply(ex, 200, envelope(SUCCESS, "success", data));
                return;
            case "/push/api/inside/overview":
                Map<String, Object> boxes = new LinkedHashMap<>();
                for (Map.Entry<String, Integer> e : unread.entrySet()) {
                    Map<String, Object> box = new LinkedHashMap<>();
                    box.put("newMessageCount", e.getValue());
                    boxes.put(e.getKey(), box);
                }
                reply(ex, 200, envelope(SUCCESS, "success", boxes));
                return;
            case "/consign/api/product/productBargain/waitSellerProcessCount":
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("count", offersWaitingForSeller.get());
                reply(ex, 200, envelope(SUCCESS, "success", count));
                return;
            default:
                break;
        }
        Map<String, String> form = parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (path.endsWith("/user/vCode")) {
            String code = String.format("%04d", random.nextInt(10000));
            sentCodes.put(form.getOrDefault("mobile", ""), code);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/user/loginByCode")) {
            String mobile = form.getOrDefault("mobile", "");
            String code = form.get("code");
            if (code == null || !sentCodes.remove(mobile, code)) {
                reply(ex, 200, envelope(WRONG_CODE, "verify code error", null));
                return;
            }
            long id = Math.abs((long) mobile.hashCode()) + 1;
            Map<String, Object> user = users.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
            user.put("id", id);
            user.put("mobile", mobile);
            // The app's Volley client reads a single object as the first value of "data".
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userInfo", user);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/user/info")) {
            Map<String, Object> user = users.get(Long.valueOf(form.getOrDefault("loginId", "0")));
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userInfo", user);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/product/detail")) {
            String id = form.containsKey("id") ? form.get("id") : query.getOrDefault("id", "0");
            Map<String, Object> product = products.get(Long.valueOf(id));
            // No such product: success with no data (the page shows its empty view).
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productDetail", product);
            reply(ex, 200, envelope(SUCCESS, "success", product == null ? null : data));
        } else {
            reply(ex, 404, envelope(404, "no such endpoint: " + path, null));
        }
    }

    /**
     * A signed GET carries "sn" and "ts": "sn" must be what the app's own signer (SignHelper, which
     * the app uses for its own hosts) gives for the other parameters.
     */
    private static boolean signatureMatches(Map<String, String> query) {
        String sn = query.remove("sn");
        if (sn == null) {
            return true;
        }
        List<String> keys = new ArrayList<>(query.keySet());
        Map<String, Object> encoded = new LinkedHashMap<>();
        for (String key : keys) {
            encoded.put(key, java.net.URLEncoder.encode(query.get(key), StandardCharsets.UTF_8));
        }
        return sn.equals(SignHelper.INSTANCE.sign(keys, encoded));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }

    private void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.newBuilder().serializeNulls().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
