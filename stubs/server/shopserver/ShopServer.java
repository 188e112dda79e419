/*
 * Stand-in for the shop's backend, which can't be had here: a small HTTP server on loopback with
 * in-memory state, started in-process by the tests and by the start command. It serves only the
 * endpoints that the start chain and the tested jobs (login by SMS code, the user's info, the product page, the user's cart: adding, its count, the list with selection and totals, delete, one-key resale of bought products, a pack-off sell order's detail, the wallet's records, withdrawal check and rule, product search and a brand's page, the live home's upcoming lives and booking them, a topic's page, a buy order's detail, the user's addresses and a buy order's subtotal and creation, login by password and logout, the user's height and sizes, collecting products and the user's favourites, the user's wish lists and deleting one, a tag's page and its products, the message center's unread boxes and a box's messages, the user's coupons and exchanging a coupon code) call, in the app's own envelope {code, msg, data} (code 100000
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
    /** A password login whose password does not match the account's. */
    public static final int WRONG_PASSWORD = 200001;
    /** A password login for a mobile number that has no account (the app offers login by code). */
    public static final int NO_ACCOUNT = 200002;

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
    /**
     * Each user's addresses by user id, as /address/list hands them out ({"id", "consignee", "mobile",
     * "province"/"city"/"district": {"id", "name"}, "address", "isDefault": 1 for the default one}).
     */
    public final Map<Long, List<Map<String, Object>>> addresses = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong lastOrderId = new java.util.concurrent.atomic.AtomicLong(880_000);
    /** The SHA-256 (hex, see passwordHash) of each account's password, by user id; /user/login checks it. */
    public final Map<Long, String> passwordHashes = new ConcurrentHashMap<>();
    /** The size types users pick from, in order, each {"type", "name", "list": [{"key": shown, "value": sent}]}. */
    public final List<Map<String, Object>> sizeGroups = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** What each user (by id) saved with /user/updateSize: "height", and "size" as {type: "value,value"}. */
    public final Map<Long, Map<String, Object>> userSizes = new ConcurrentHashMap<>();
    /** The product ids each user (by id) has collected, newest first; /product/collect adds (action 1) or removes (2). */
    public final Map<Long, List<Long>> collected = new ConcurrentHashMap<>();
    /** Each user's wish lists by user id, newest first, as /wish/list/list hands them out (wishListId, wishListName, productList). */
    public final Map<Long, List<Map<String, Object>>> wishLists = new ConcurrentHashMap<>();
    /** The products filter (ppath) pairs each product matches, by product id: "18:7" for tag 7. */
    public final Map<Long, java.util.Set<String>> productPaths = new ConcurrentHashMap<>();
    /** Tags by id, each as /tag/detail hands it out ({"tagId", "title", "img", "content", "readNum", "isAttention", ...}). */
    public final Map<Long, Map<String, Object>> tags = new ConcurrentHashMap<>();
    /**
     * Each user's messages by user id, as /message/list hands them out ({"id", "type" (row style), "title", "time",
     * "contentText", "router", "enable"}), plus "box" (the list type asked for: 1 center, 2 sell, 3 buy, 4 system)
     * and "read"; listing a page marks its messages read.
     */
    public final Map<Long, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();
    /**
     * Each user's coupons by user id, as /user/giftList hands them out (id, name, title, sub_title, link, beginDate and
     * expireDate in ms); "scene" 1 is for buying, 2 for selling; "used": true once spent. The lists compute status
     * (0 usable, 2 used, 3 expired), isAvailable and days left.
     */
    public final Map<Long, List<Map<String, Object>>> coupons = new ConcurrentHashMap<>();
    /** Coupon codes not exchanged yet, each with the coupon it gives (as in coupons). */
    public final Map<String, Map<String, Object>> couponCodes = new ConcurrentHashMap<>();
    /**
     * Each user's cart rows by user id ({"id": productId, "cartId", the product's detail fields such as "name",
     * "brand", "price", "businessId"}); /cart/add appends one; "select" is the selection the backend holds for the row.
     */
    public final Map<Long, List<Map<String, Object>>> carts = new ConcurrentHashMap<>();
    private final AtomicInteger lastCartId = new AtomicInteger();
    /** Bought products that can be resold in one step, by order id, each as oneKeySellList lists it (procId, procName, ...). */
    public final Map<Long, List<Map<String, Object>>> resellable = new ConcurrentHashMap<>();
    /** Pack-off sell orders by id, each as /packOffSell/orderDetail hands it out (status, navbar, filt_detail, ...). */
    public final Map<Long, Map<String, Object>> packOffOrders = new ConcurrentHashMap<>();
    /** Wallet records per user id, newest first, as /wallet/record hands them out (logSubType 6 = a withdrawal). */
    public final Map<Long, List<Map<String, Object>>> walletRecords = new ConcurrentHashMap<>();
    /** Withdrawals each user may still make today. */
    public final Map<Long, Integer> withdrawalsLeft = new ConcurrentHashMap<>();
    /** The withdrawal fee rule (ratio in percent, min, max, headerText, bottomText). */
    public final Map<String, Object> withdrawRule = new ConcurrentHashMap<>();
    /** Brands by id, each as /brand/brandInfo hands it out ({"brandId", "cnName", "enName", "brief", ...}); "series" holds its series list. */
    public final Map<Long, Map<String, Object>> brands = new ConcurrentHashMap<>();
    /** Upcoming live scenes by id, each as the live home lists a notice (liveScenesId, liveScenesName, ...). */
    public final Map<Long, Map<String, Object>> upcomingLives = new ConcurrentHashMap<>();
    /** Scene ids each user (by id) has booked a reminder for. */
    public final Map<Long, java.util.Set<Long>> liveBookings = new ConcurrentHashMap<>();
    /** Topics by id: "title", "image" and "productList" (all its products, in order). */
    public final Map<Long, Map<String, Object>> topics = new ConcurrentHashMap<>();
    /** Buy orders by id, each as /order/detail hands it out (without the seconds left to pay). */
    public final Map<Long, Map<String, Object>> buyOrders = new ConcurrentHashMap<>();
    /** Seconds an unpaid order waits for its payment. */
    public static final long PAY_SECONDS = 1800;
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
            List<Long> mine = collected.get(idOf(form.get("loginId")));
            if (product != null && mine != null && product.get("detail") instanceof Map) {
                Map<String, Object> detail = new LinkedHashMap<>((Map<String, Object>) product.get("detail"));
                detail.put("isCollected", mine.contains(Long.valueOf(id)) ? 1 : 0);
                product = new LinkedHashMap<>(product);
                product.put("detail", detail);
            }
            // No such product: success with no data (the page shows its empty view).
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productDetail", product);
            reply(ex, 200, envelope(SUCCESS, "success", product == null ? null : data));
        } else if (path.endsWith("/cart/add") || path.endsWith("/cart/count")) {
            Long userId = Long.valueOf(form.getOrDefault("loginId", "0"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> cart = carts.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            String productId = form.getOrDefault("productId", "0");
            if (path.endsWith("/cart/add") && cart.stream().noneMatch(row -> productId.equals(String.valueOf(row.get("id"))))) {
                Map<String, Object> product = products.get(Long.valueOf(productId));
                Map<String, Object> row = new LinkedHashMap<>();
                if (product != null && product.get("detail") instanceof Map) {
                    row.putAll((Map<String, Object>) product.get("detail"));
                }
                row.put("id", Long.valueOf(productId));
                row.put("cartId", lastCartId.incrementAndGet());
                row.put("businessId", Long.valueOf(form.getOrDefault("businessId", "0")));
                cart.add(row);
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("count", cart.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cart", count);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/packSell/oneKeySellList")) {
            // orderId 0 lists every order's products; the keyword matches name or brand.
            long orderId = Long.parseLong(form.getOrDefault("orderId", "0"));
            String keyword = form.getOrDefault("keyword", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<Long, List<Map<String, Object>>> e : resellable.entrySet()) {
                if (orderId != 0 && e.getKey() != orderId) continue;
                for (Map<String, Object> p : e.getValue()) {
                    if (String.valueOf(p.get("procName")).contains(keyword) || String.valueOf(p.get("procBrandName")).contains(keyword)) found.add(p);
                }
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("desc", "可转卖 " + found.size() + " 件");
            page.put("list", found.subList(from, Math.min(found.size(), from + size)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("oneKeyProduct", page);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/packSell/oneKeySell")) {
            // Each id names a resellable product (procId), which is then put up for resale.
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (String id : form.getOrDefault("ids", "").split(",")) {
                for (List<Map<String, Object>> list : resellable.values()) {
                    for (Map<String, Object> p : list) {
                        if (String.valueOf(p.get("procId")).equals(id)) chosen.add(p);
                    }
                }
            }
            if (chosen.isEmpty()) {
                reply(ex, 200, envelope(400, "no such product", null));
                return;
            }
            for (Map<String, Object> p : chosen) p.put("itemDoResell", 1);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/packOffSell/orderDetail")) {
            Map<String, Object> order = packOffOrders.get(Long.valueOf(form.getOrDefault("orderId", "0")));
            if (order == null) {
                reply(ex, 200, envelope(400, "no such order", null));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderDetail", order);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/wallet/record") || path.endsWith("/wallet/withdrawRecord")) {
            long user = Long.parseLong(form.getOrDefault("loginId", "0"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : walletRecords.getOrDefault(user, new ArrayList<>())) {
                if (path.endsWith("/wallet/record") || Integer.valueOf(6).equals(r.get("logSubType"))) all.add(r);
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(all.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/wallet/checkWithdraw")) {
            int left = withdrawalsLeft.getOrDefault(Long.valueOf(form.getOrDefault("loginId", "0")), 0);
            Map<String, Object> withdraw = new LinkedHashMap<>();
            withdraw.put("num", left);
            withdraw.put("lastWithdraw", left == 1 ? 1 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("withdrawData", withdraw);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/wallet/withdrawConfig")) {
            reply(ex, 200, envelope(SUCCESS, "success", new LinkedHashMap<>(withdrawRule)));
        } else if (path.endsWith("/cart/list") || path.endsWith("/cart/delete")) {
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> cart = carts.computeIfAbsent(Long.valueOf(form.get("loginId")), k -> new ArrayList<>());
            // delete takes "1,2"; list takes "[1,2]" to select exactly those rows ("[-1]": none), "" keeps the selection.
            String ids = form.getOrDefault("cartIds", "");
            List<String> named = java.util.Arrays.asList(ids.replaceAll("[\\[\\] ]", "").split(","));
            if (path.endsWith("/cart/delete")) {
                synchronized (cart) {
                    cart.removeIf(row -> named.contains(String.valueOf(row.get("cartId"))));
                }
                reply(ex, 200, envelope(SUCCESS, "success", null));
                return;
            }
            // Rows on sale form one group, sold rows ("sold": true) another; the total sums the selected rows on sale.
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            List<Map<String, Object>> onSale = new ArrayList<>();
            List<Map<String, Object>> sold = new ArrayList<>();
            synchronized (cart) {
                for (Map<String, Object> row : cart) {
                    boolean isSold = Boolean.TRUE.equals(row.get("sold"));
                    if (!ids.isEmpty()) {
                        row.put("select", named.contains(String.valueOf(row.get("cartId"))));
                    }
                    if (Boolean.TRUE.equals(row.get("select")) && !isSold) {
                        total = total.add(new java.math.BigDecimal(String.valueOf(row.get("price"))));
                    }
                    (isSold ? sold : onSale).add(new LinkedHashMap<>(row));
                }
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (List<Map<String, Object>> items : List.of(onSale, sold)) {
                if (!items.isEmpty()) {
                    groups.add(java.util.Collections.singletonMap("items", items));
                }
            }
            Map<String, Object> cartData = new LinkedHashMap<>();
            cartData.put("list", groups);
            cartData.put("count", onSale.size() + sold.size());
            cartData.put("totalMoney", total.toPlainString());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cartData", cartData);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/guide/api/v1/product/searchProducts")) {
            // One page of the products whose name or brand holds "key", of brand "brandId" when one is asked for.
            String key = query.getOrDefault("key", "").trim().toLowerCase(java.util.Locale.ROOT);
            String brandId = query.getOrDefault("brandId", "0");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> product : new java.util.TreeMap<>(products).values()) {
                Map<?, ?> detail = (Map<?, ?>) product.get("detail");
                String name = String.valueOf(detail.get("name")), brand = String.valueOf(detail.get("brand"));
                boolean keyHits = (name + " " + brand).toLowerCase(java.util.Locale.ROOT).contains(key);
                boolean brandHits = "0".equals(brandId) || brandId.equals(String.valueOf(detail.get("brandId")));
                if (keyHits && brandHits) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("id", detail.get("id"));
                    info.put("name", name);
                    info.put("brandName", brand);
                    info.put("price", detail.get("price"));
                    found.add(Map.of("product", info));
                }
            }
            int size = Integer.parseInt(query.getOrDefault("size", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", found.subList(from, Math.min(found.size(), from + size)));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/guide/api/v1/brand/brandInfo")) {
            Map<String, Object> brand = brands.get(Long.valueOf(query.getOrDefault("brandId", "0")));
            reply(ex, 200, envelope(SUCCESS, "success", brand));
        } else if (path.endsWith("/guide/api/v1/brand/seriesList")) {
            Map<String, Object> brand = brands.get(Long.valueOf(query.getOrDefault("brandId", "0")));
            reply(ex, 200, envelope(SUCCESS, "success", brand == null ? null : brand.getOrDefault("series", new ArrayList<>())));
        } else if (path.endsWith("/live/home/index")) {
            java.util.Set<Long> booked = liveBookings.getOrDefault(Long.valueOf(query.getOrDefault("loginId", "0")), java.util.Set.of());
            List<Map<String, Object>> notices = new ArrayList<>();
            upcomingLives.keySet().stream().sorted().forEach(id -> {
                Map<String, Object> notice = new LinkedHashMap<>(upcomingLives.get(id));
                notice.put("subscriptionStatus", booked.contains(id));
                notices.add(notice);
            });
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("noticeList", notices);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/live/home/subscription") || path.endsWith("/live/home/subscription/cancel")) {
            String loginId = form.get("loginId");
            Long sceneId = Long.valueOf(form.getOrDefault("sceneId", "0"));
            if (loginId == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
            } else if (!upcomingLives.containsKey(sceneId)) {
                reply(ex, 200, envelope(404, "no such live", null));
            } else {
                java.util.Set<Long> booked = liveBookings.computeIfAbsent(Long.valueOf(loginId), k -> ConcurrentHashMap.newKeySet());
                if (path.endsWith("/cancel")) booked.remove(sceneId); else booked.add(sceneId);
                reply(ex, 200, envelope(SUCCESS, "success", null));
            }
        } else if (path.endsWith("/topic/detail")) {
            Map<String, Object> topic = topics.get(Long.valueOf(form.getOrDefault("topicId", "0")));
            if (topic == null) {
                reply(ex, 200, envelope(404, "no such topic", null));
                return;
            }
            List<?> all = (List<?>) topic.getOrDefault("productList", List.of());
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(all.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> detail = new LinkedHashMap<>(topic);
            detail.put("productList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("topicDetail", detail);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/order/detail")) {
            Map<String, Object> order = buyOrders.get(idOf(form.get("orderId")));
            Map<String, Object> data = null;
            if (order != null) {
                data = new LinkedHashMap<>(order);
                long now = System.currentTimeMillis();
                long waited = (now - ((Number) order.getOrDefault("create", now)).longValue()) / 1000;
                data.put("time", Integer.valueOf(0).equals(order.get("status")) ? Math.max(0, PAY_SECONDS - waited) : 0);
                // An order that no sales guide looks after.
                data.putIfAbsent("canEditSale", "0");
                data.putIfAbsent("saleNickName", "");
                data.putIfAbsent("saleRoleName", "");
                data = Map.of("orderDetail", data);
            }
            // No such order: success with no data (the page shows its failure view).
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/address/list")) {
            if (!users.containsKey(idOf(form.get("loginId")))) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("address", new ArrayList<>(addresses.getOrDefault(idOf(form.get("loginId")), List.of())));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/order/subTotal") || path.endsWith("/order/create")) {
            // One product bought now ("productId"); the subtotal is its price, no freight. An order needs the buyer's own address.
            long userId = idOf(form.get("loginId"));
            Map<String, Object> product = products.get(idOf(form.get("productId")));
            Map<String, Object> address = addresses.getOrDefault(userId, List.of()).stream()
                    .filter(a -> String.valueOf(a.get("id")).equals(form.get("addrId"))).findFirst().orElse(null);
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            } else if (product == null || (path.endsWith("/create") && address == null)) {
                reply(ex, 200, envelope(300011, product == null ? "no such product" : "no such address", null));
                return;
            }
            Map<?, ?> detail = (Map<?, ?>) product.get("detail");
            java.math.BigDecimal price = new java.math.BigDecimal(String.valueOf(detail.get("price")));
            if (path.endsWith("/subTotal")) {
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("subtotal", price);
                pay.put("freightMoney", 0);
                pay.put("payMoney", price);
                pay.put("payModel", 1);
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("shouldPay", pay)));
                return;
            }
            long orderId = lastOrderId.incrementAndGet();
            Map<String, Object> order = new ConcurrentHashMap<>();
            order.put("id", orderId);
            order.put("sn", "B" + orderId);
            order.put("status", 0);
            order.put("statusDesc", "待付款");
            order.put("canPay", true);
            order.put("payAmount", price);
            order.put("create", System.currentTimeMillis());
            order.put("consignee", address.get("consignee"));
            order.put("mobile", address.get("mobile"));
            order.put("address", address.get("address"));
            order.put("item", List.of(Map.of("id", idOf(form.get("productId")), "name", String.valueOf(detail.get("name")), "price", price.toPlainString())));
            buyOrders.put(orderId, order);
            Map<String, Object> created = new LinkedHashMap<>();
            created.put("orderId", orderId);
            created.put("orderSku", "B" + orderId);
            created.put("countdown", PAY_SECONDS);
            created.put("needPay", 1);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("order", created)));
        } else if (path.endsWith("/user/login")) {
            String mobile = form.getOrDefault("mobile", "");
            Map<String, Object> user = users.values().stream().filter(u -> mobile.equals(u.get("mobile"))).findFirst().orElse(null);
            if (user == null) {
                reply(ex, 200, envelope(NO_ACCOUNT, "account does not exist", null));
            } else if (!passwordHash(form.getOrDefault("password", "")).equals(passwordHashes.get(((Number) user.get("id")).longValue()))) {
                reply(ex, 200, envelope(WRONG_PASSWORD, "wrong mobile or password", null));
            } else {
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("userInfo", user)));
            }
        } else if (path.endsWith("/user/logout")) {
            boolean known = users.containsKey(idOf(form.get("loginId")));
            reply(ex, 200, known ? envelope(SUCCESS, "success", null) : envelope(NOT_SIGNED_IN, "not signed in", null));
        } else if (path.endsWith("/user/cate") || path.endsWith("/user/updateSize")) {
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, Object> saved = userSizes.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
            if (path.endsWith("/user/updateSize")) {
                if (form.containsKey("height")) saved.put("height", form.get("height"));
                if (form.containsKey("size")) saved.put("size", gson.fromJson(form.get("size"), Map.class));
                reply(ex, 200, envelope(SUCCESS, "success", null));
                return;
            }
            // Each size comes back "selected" when the user saved its value for that type.
            Map<?, ?> chosen = (Map<?, ?>) saved.getOrDefault("size", Map.of());
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> group : sizeGroups) {
                List<String> values = java.util.Arrays.asList(String.valueOf(chosen.get(group.get("type"))).split(","));
                List<Map<String, Object>> sizes = new ArrayList<>();
                for (Object size : (List<?>) group.get("list")) {
                    Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) size);
                    row.put("selected", values.contains(String.valueOf(row.get("value"))));
                    sizes.add(row);
                }
                Map<String, Object> copy = new LinkedHashMap<>(group);
                copy.put("list", sizes);
                groups.add(copy);
            }
            List<String> heights = new ArrayList<>();
            for (int cm = 140; cm <= 210; cm++) heights.add(String.valueOf(cm));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("height", saved.getOrDefault("height", "0"));
            data.put("heightList", heights);
            data.put("size", groups);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/product/collect")) {
            if (!users.containsKey(idOf(form.get("loginId")))) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Long> mine = collected.computeIfAbsent(idOf(form.get("loginId")), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            Long productId = idOf(form.get("productId"));
            mine.remove(productId);
            if ("1".equals(form.get("action"))) mine.add(0, productId);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/user/collectList")) {
            // The user's collected products that the backend knows, one page, each with its detail fields.
            List<Map<String, Object>> all = new ArrayList<>();
            for (Long id : collected.getOrDefault(idOf(form.get("userId")), List.of())) {
                Map<String, Object> product = products.get(id);
                if (product == null) continue;
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) product.get("detail"));
                row.put("id", id);
                all.add(row);
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(all.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/wish/list/list") || path.endsWith("/wish/list/delete")) {
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> mine = wishLists.computeIfAbsent(idOf(form.get("loginId")), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            if (path.endsWith("/delete")) {
                String wishId = form.getOrDefault("wishListId", "");
                boolean gone = mine.removeIf(w -> wishId.equals(String.valueOf(w.get("wishListId"))));
                reply(ex, 200, gone ? envelope(SUCCESS, "success", null) : envelope(404, "no such wish list", null));
                return;
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
            int from = Math.min(mine.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size))));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/tag/detail")) {
            Map<String, Object> tag = tags.get(idOf(form.get("tagId")));
            reply(ex, 200, tag == null ? envelope(404, "no such tag", null) : envelope(SUCCESS, "success", Map.of("tagDetail", tag)));
        } else if (path.endsWith("/esbiz/app/v1/product/common")) {
            // One page of the products matching every "key:value;" pair of the filter "ppath".
            List<String> wanted = new ArrayList<>();
            for (String pair : form.getOrDefault("ppath", "").split(";")) if (!pair.isBlank()) wanted.add(pair.trim());
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : new java.util.TreeMap<>(products).entrySet()) {
                if (!productPaths.getOrDefault(e.getKey(), java.util.Set.of()).containsAll(wanted)) continue;
                Map<?, ?> detail = (Map<?, ?>) e.getValue().get("detail");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", detail.get("id"));
                info.put("name", detail.get("name"));
                info.put("brandName", detail.get("brand"));
                info.put("price", detail.get("price"));
                found.add(Map.of("product", info));
            }
            int size = Integer.parseInt(form.getOrDefault("size", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", found.subList(from, Math.min(found.size(), from + size)));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/message/app/v1/message/center") || path.endsWith("/message/app/v1/message/list")) {
            Long userId = Long.valueOf(form.getOrDefault("loginId", "0"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> mine = messages.getOrDefault(userId, List.of());
            Map<String, Object> data = new LinkedHashMap<>();
            if (path.endsWith("/center")) {
                Map<String, Object> unreadPerBox = new LinkedHashMap<>();
                String[] names = {"consignStatistics", "buyStatistics", "systemStatistics"};
                for (int box = 2; box <= 4; box++) {
                    final int b = box;
                    unreadPerBox.put(names[box - 2], mine.stream().filter(m -> Integer.valueOf(b).equals(m.get("box")) && !Boolean.TRUE.equals(m.get("read"))).count());
                }
                data.put("statisticsModule", unreadPerBox);
                data.put("promotionModule", null);
                data.put("openWechatNotify", false);
            } else {
                List<Map<String, Object>> box = new ArrayList<>();
                for (Map<String, Object> m : mine) {
                    if (form.getOrDefault("type", "").equals(String.valueOf(m.get("box")))) box.add(m);
                }
                int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
                int from = Math.min(box.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
                List<Map<String, Object>> page = new ArrayList<>(box.subList(from, Math.min(box.size(), from + size)));
                page.forEach(m -> m.put("read", true));
                data.put("list", page);
            }
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/user/giftList") || path.endsWith("/coupon/getCommissionCouponList")) {
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            // giftList's type picks the scene (1 buying, 2 selling); the commission list holds the selling coupons.
            String scene = path.endsWith("/user/giftList") ? form.getOrDefault("type", "1") : "2";
            long now = System.currentTimeMillis();
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Map<String, Object> c : coupons.getOrDefault(Long.valueOf(form.get("loginId")), List.of())) {
                if (!scene.equals(String.valueOf(c.getOrDefault("scene", 1)))) continue;
                Map<String, Object> gift = new LinkedHashMap<>(c);
                long expire = ((Number) c.get("expireDate")).longValue();
                int status = Boolean.TRUE.equals(c.get("used")) ? 2 : expire < now ? 3 : 0;
                gift.put("status", status);
                gift.put("isAvailable", status == 0 ? 1 : 0);
                gift.put("days", status == 0 ? (expire - now) / 86_400_000L + 1 : 0);
                gifts.add(gift);
            }
            reply(ex, 200, envelope(SUCCESS, "success", path.endsWith("/user/giftList") ? Map.of("giftList", gifts) : gifts));
        } else if (path.endsWith("/coupon/exchangeCode")) {
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            // A code handed out once gives its coupon to the first user who exchanges it.
            Map<String, Object> coupon = couponCodes.remove(form.getOrDefault("code", ""));
            if (coupon == null) {
                reply(ex, 200, envelope(400, "兑换码无效或已被使用", null));
                return;
            }
            coupons.computeIfAbsent(Long.valueOf(form.get("loginId")), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(new LinkedHashMap<>(coupon));
            reply(ex, 200, envelope(SUCCESS, "success", null));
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

    /** How the backend keeps a password: its SHA-256, in hex. */
    public static String passwordHash(String password) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long idOf(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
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
