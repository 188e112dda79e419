/*
 * Stand-in for the shop's backend, which can't be had here: a small HTTP server on loopback with
 * in-memory state, started in-process by the tests and by the start command. It serves only the
 * endpoints that the start chain and the tested jobs (login by SMS code, the user's info, the product page, the user's cart: adding, its count, the list with selection and totals, delete, one-key resale of bought products, a pack-off sell order's detail, the wallet's records, withdrawal check and rule, product search and a brand's page, the live home's upcoming lives and booking them, a topic's page, a buy order's detail, the user's addresses (listing, adding, editing, deleting them and the region tree they are put in) and a buy order's subtotal and creation, login by password and logout, the user's height and sizes, collecting products and the user's favourites, the user's wish lists and deleting one, a tag's page and its products, the message center's unread boxes, its promotion card and a box's messages (promotions too), the user's coupons (also those for a consigned item's return) and exchanging a coupon code, degrees and sub-categories to publish under, loading and submitting a seller's own product, the sell orders waiting for the seller, an on-sale product's promotions and joining one, buyers' offers on a product and the seller's answer, live scenes: the preview list, a scene's detail and products, which scenes a user booked, the list of them and a special tab's scenes, booking live products and the list of them, the live products' filters, the buyer's orders by status with cancel, confirm receipt, delete, refund, urge delivery and the resale check, a return's refund, its products and sending them back, the return list, the seller's answer to a bargain, a parcel's trace, checking a code, sign-up, password reset, changing the mobile, binding a third-party sign-in to a mobile and listing or unbinding bound accounts, feedback types and sending feedback, feedback on a C2C product, an appeal's detail, a return's after-sale detail, nickname and brief edits for review, a seller's submitted pack-sell products by review state, a consigned item's trade progress and price change, confirming a pack-sell delivery, a seller's waybill for a sold order, the wallet's entry records and withdrawals left today, the user's points history, the valuation flow (categories, sub-categories, series, sizes, degrees, result, with the first-sale coupon picture for a user who has not sold yet), the clothing types, platform pricing and joining it, a user's home page, products, fans and follows and following them, the careers and saving one, adding products to a tag, an objective label's page, the news of whom the user follows; product search also filters by ppath and a price range, sorts by price and offers the found brands as a filter, guess-you-like, the hundred-goods page and its tabs, the promotion list, joining a promotion, the limited-time promotion page, the discount billboard, the today's-new line, the user's privacy switches, SF pickup appointments (pickup days, the buyer's address, booking, reading, changing, cancelling), courier pickup reserves (reading, cancelling), the courier company list, following a brand, wish lists: the list limit, creating one, a suggested name, the filter options, a list's detail, refreshing and updating it, and searching products for it, adding and editing a payout account, a seller's consigned items by list type, buying a product again for resale, applying to sell C2C, products a coupon can be bound to and binding one, a product's joinable tags, the v3 buy order detail, cancel and refund by "id", return reasons, a buy order return's detail, the v3 courier list, a sell order's waybill, a returned consigned item's return info, asking an order's pay link (always refused), the bank list and the user's cards (listing, setting the default, unbinding), withdrawing to a card with an SMS code, an activity call's detail and joining it, the brands a new user picks from and following several at once, a user's like photo wall (the pager's pages and the album), the gifts a like is sent with and liking a user, the products similar to one, uploading a pack-sell picture and adding a product to a pack-sell, the original-price ranges and past products like the one to sell, creating a sell order for a list of brands, the products lately added to the cart, resolving a scanned code, the points mall's sign-in link, the consigned products' pickup page texts and booking their SF pickup, a seller's sell (buyback) orders by status, one's detail, its price and confirming it, a consigned item's appraisal report, reporting an error in a product's details and the kinds of error, swapping consigned items for coupons, the trial price of sending consigned items back, using a cash-back coupon on a sold consigned item, the v6 product search by filter path, the user's C2C standing, the coupons on offer on a product's page and taking one, a product's pictures (the image host), reporting a member popup as shown, a valuation's share poster data, a parcel's tracking by object and type, a category's hot brands, the brand table's changes since the app's copy, the products recommended beside one, the search page's category menu, the hot search words and the suggestions for a typed keyword, the wish search page's suggested words, a seller's brokerage-return coupons for a sale, a seller's first-sale brokerage line and grade, the courier company matching a waybill number, a flash-sale product's subtotal with or without the wallet, a live scene's asks to explain a product (the user's line and its popup), a seller's notify event from the free-shipping consignment page, pricing and creating the return of an on-sale consigned item (with or without the wallet), the pay-again detail of one waiting for payment, and keeping the item on sale at the lower brokerage offered instead, a flash-sale draw (one per user and batch, won while the product has stock, the wallet holding what it can) and its result, and a product's flash-sale scene on its page, the customer-service consult entrance of a scene, the lives on air listed in a live room, whether a profile field (nickname, avatar, introduction) may be edited now, a user's VIP guide for a page's scene, uploading a new avatar (kept by the image host and waiting for review), clearing the cart's sold rows and moving cart rows to the favourites, deleting a finished consigned item, an expired consigned item's return page and confirming its return (with the seller's other expired items), a consigned item's trade page (its head with the bargain step, its log rows) and opening or closing bargaining on an item on sale, the user's home page background upload, a brand page's share content, the signed-in device's push token, the products recommended when a list finds nothing (the guess-you-like products), the one-key resell page's banners, whether others may see a user's sold products, a share poster's mini-program code (a QR code of the page and its scene, kept by the image host), choosing how a consigned item is priced (the platform's price or the seller's own) as its trade log offers it, taking a C2C consigned item off sale (its bargaining closed), putting it on sale again, calling off the delivery of one sold, giving up an item that failed its appraisal, removing a product from a tag (from its tag page or a tag's add-products page, which now lists the tags each product joined), and asking a pack-off item on sale back (free after its first 30 days, else the care fee with or without the wallet, the rest waiting for payment), a buyer's return of a received order's items (an after-sale return waiting for its parcel), a picture added to feedback (kept by the image host), asking again for a live product to be explained (back at the end of the line; refused for a full line or the user's own product), a live room's satisfaction score from its feedback prompt, a self-mailed consignment's waybill (the seller's items waiting to be sent in go on their way with the courier and waybill; a return address not the seller's is refused), an order's sales guide by job number (while the order takes one), a pack-off item's product page once it went on sale, deleting a C2C consigned item from its log page (off sale or returned), a buy order of the cart's ticked items (they then leave the cart), the live room chat's sign-in to a moquette MQTT broker that it starts on loopback, which relays each comment sent on the chat's send topic to its scene's topic, the region and brand resource packs and the batch file upload a web page's bridge calls ask for, the Weex offline package check, a just-published product's names, photo slots and income for its edit page, the free-shipping page's brand reminder and publishing) call, in the app's own envelope {code, msg, data} (code 100000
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
    /** Minutes a live anchor takes to explain one product, for the wait of an ask in line. */
    static final int EXPLAIN_MINUTES = 5;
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
    /** Flash-sale (seckill) scenes by batch id: the ids of the products (in products) on sale in each; /activity/app/v1/seckill/subtotal prices them. */
    public final Map<Long, List<Long>> seckillScenes = new ConcurrentHashMap<>();
    /**
     * The search page's category menu, in order: each a menu (BrandItemData's fields: menuId, name, nameEn, subItems
     * [{itemId, name, nameEn, image, router}]) with "gender" "men" or "women"; /home/categoryMenuList hands them out as
     * menItems and womenItems.
     */
    public final List<Map<String, Object>> categoryMenus = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The hot search words, in order (SearchHotKeyBean.SearchKey's fields: word, routeParam, hotFlag, ...): /home/hotSearchWord
     * lists them as searchWordList; /search/associationWord suggests those and the product names holding the typed "key".
     */
    public final List<Map<String, Object>> hotSearchWords = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The words suggested on the wish search page, in order (SearchKey's fields), as /wish/list/default/word lists them as searchWordList. */
    public final List<Map<String, Object>> wishSearchWords = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The first-sale coupon's picture under "image": /evaluate/result hands it as sellFirstTipImage to a signed-in user with no sell (buyback) order yet;
     * its "brokerageText" is what /consign/api/seller/sell/info hands as sellFirstBrokerageText to a seller with no sell order and no consigned item.
     */
    public final Map<String, Object> sellFirstCoupon = new ConcurrentHashMap<>();
    /** Days a buyer has, after /return/apply, to send the returned product back (the after-sale detail counts them down). */
    static final int RETURN_SEND_DAYS = 7;
    /** Pictures added to feedback by /feedback/uploadImage so far; each is kept by the image host under its own number. */
    public final AtomicInteger feedbackUploads = new AtomicInteger();
    /** The hot brands of each category (by category id), in order, as /brand/hotBrands lists them (BrandBean's fields: id, name, ...). */
    public final Map<Long, List<Map<String, Object>>> hotBrandsByCategory = new ConcurrentHashMap<>();
    /**
     * The brand table the app keeps a copy of (BrandBean's fields: id, name, category, status, ...), each with "updateTime"
     * (seconds); /brand/brands hands out the rows changed after the "T" sent (all for "0") and the newest updateTime.
     */
    public final List<Map<String, Object>> brandTable = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Sell (buyback) orders by backId, as /buyback/detail hands one out (SellDetailBean's fields: backId, sn, status, item:
     * [{filterId, brandName, sellPrice, costPrice, reject, isReturn, flag}]), plus "userId"; /buyback/list lists a user's by
     * status, /buyback/calcAmount prices the kept items and /buyback/userConfirm confirms a quoted (15) order: status 16 and
     * "rejectList", "addrId", "accMethod" as sent; /buyback/generate creates one with "backId", "userId" and "items" (the
     * brands sent: brand, brandId, number, ...).
     */
    public final Map<Long, Map<String, Object>> buybackOrders = new ConcurrentHashMap<>();
    /**
     * Appraisal reports of consigned items by procId (PackSellAuthResultBean.Product's fields: id, brand, type, result 1
     * passed, degree, flaw, refuseReason, ...), plus "orderId"; /packSell/authResult pages through the reports of the
     * same order (procIds in id order, total, curIndex) with the asked one as "detail".
     */
    public final Map<Long, Map<String, Object>> packSellAuthReports = new ConcurrentHashMap<>();
    /** The kinds of error a seller may report on a product's details, in order, as /enum/productCorrectType lists them ({"id", "value"}). */
    public final List<Map<String, Object>> productCorrectTypes = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Product error reports received by /feedback/submitCorrect, oldest first: {"loginId", "productId", "content", "images", "typeId"}. */
    public final List<Map<String, String>> productCorrections = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * What swapping a consigned item for a coupon offers, by item id, as /packSell/exchangeCouponInfo hands it out
     * (ExchangeCouponBean's fields: brand, type, headerDesc, images, giftInfo {amount, batchId, duration, useAmount},
     * similarList: the seller's other items that may be swapped too, each {id, brand, type, images, giftInfo}).
     */
    public final Map<Long, Map<String, Object>> exchangeCouponOffers = new ConcurrentHashMap<>();
    /** The similar items (by id) /packSell/exchangeCoupon swapped for their coupons; they leave the offers. */
    public final java.util.Set<String> exchangedCouponItems = ConcurrentHashMap.newKeySet();
    /** What sending each consigned item (by id) back costs, for /return/order/not/standard/calculate. */
    public final Map<Long, Double> notStandardReturnFees = new ConcurrentHashMap<>();
    /** The coupons a buyer may take on a product's page, by product id (as in coupons: id, name, title, beginDate, expireDate); /user/getCoupon gives one to the user. */
    public final Map<Long, List<Map<String, Object>>> productCouponOffers = new ConcurrentHashMap<>();
    /** The pictures the image host serves (PNG bytes), by path ("/pictures/..."); a product's imageList may name them by full URL. */
    public final Map<String, byte[]> productPictures = new ConcurrentHashMap<>();
    /** The form fields (the files' parts by their file names) of each /consign/api/common/batchUploadProductImage upload a signed-in user sent, oldest first. */
    public final List<Map<String, String>> uploadForms = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The member popup types (1 level, 2 year, 3 grade, 4 seller grade) each user (by id) was shown, as /userCenter/closeDialog reports them. */
    public final Map<Long, List<Integer>> shownVipPopups = new ConcurrentHashMap<>();
    /** The reasons a buyer may give for returning a product, in order, as /order/returnReasonList lists them ({"id", "name"}). */
    public final List<Map<String, Object>> returnReasons = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Buy-order returns by return id, as /order/returnList hands one out (ReturnGoodsDetailBean's fields: sn, status, ems, emsNo, cash, point, createTime, item, ...). */
    public final Map<Long, Map<String, Object>> buyReturnOrders = new ConcurrentHashMap<>();
    /** Waybills sellers sent for their sell (buyback) orders, by order id ({"emsId", "emsNo", "transCoupon"}), as /buyback/deliver records them. */
    public final Map<Long, Map<String, String>> buybackDeliveries = new ConcurrentHashMap<>();
    /** Why and where each returned consigned item (by filt id) goes back, as /consign/returnInfo hands it out ({"dsc", "address": {"consignee", "mobile", "allAddress"}}). */
    public final Map<Long, Map<String, Object>> consignReturnInfos = new ConcurrentHashMap<>();
    /** Pay links asked for, oldest first ({"loginId", "id", "type", "method"}); no payment provider is here, so each is refused and the order stays unpaid. */
    public final List<Map<String, String>> payAttempts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The region tree addresses are put in, as /region/list hands it out: provinces, each {"id", "name", "childList": its cities, each with its districts}. */
    public final List<Map<String, Object>> addressRegions = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicLong lastAddressId = new java.util.concurrent.atomic.AtomicLong(770_000);
    /** The banks a card may belong to, in order, as /bank/list hands them out (bankId, name); the user's cards take their bankName from here. */
    public final List<Map<String, Object>> bankTypes = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Activity calls (promotions sellers are called to) by conveneId, as /activity/call/detail hands one out (name,
     * conveneType: 3 a live, brief, description, detailImg, discount, startTime, endTime in seconds), plus "items": the
     * sellers' products called to it (ProductBean's fields: productId, brandName, promotionPrice, userGain, ...), each
     * with "sellerId" and "joined"; the detail lists the signed-in seller's own, /activity/join marks them joined.
     */
    public final Map<Long, Map<String, Object>> activityCalls = new ConcurrentHashMap<>();
    /** The brands a new user is asked to pick from, in order, as /home/interest/brandList lists them (brandId, brandName, brandConsignName, brandImage). */
    public final List<Map<String, Object>> interestBrands = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Each user's like photo wall by user id, in order: groups as /product/likePhotoVideoList hands them out
     * ({"itemInfo": {userId, nickName, userBrief, displayLike, likeType, attentionType, ...}, "itemList": [{itemId,
     * type, pictureUrl, productList: [{id, brand, price, isPick, image}]}]}), plus "id": the wall entry it opens from.
     */
    public final Map<Long, List<Map<String, Object>>> likePhotoWalls = new ConcurrentHashMap<>();
    /** The gifts a like can be sent with, in order, as /user/likeGifts lists them (id, name, image). */
    public final List<Map<String, Object>> likeGifts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The likes each user (by id) received, oldest first: {"fromUserId", "giftId"}; /user/like adds one. */
    public final Map<Long, List<Map<String, Object>>> likesReceived = new ConcurrentHashMap<>();
    /** Pictures uploaded by /packSell/uploadImage: the url handed out -> the uploaded file's name. */
    public final Map<String, String> packSellUploads = new ConcurrentHashMap<>();
    /** The sales guides by job number, whom a buyer may name on an order (/consign/api/order/saleMember/save): {"nickName", "roleName"}. */
    public final Map<String, Map<String, Object>> saleMembers = new ConcurrentHashMap<>();
    /**
     * A self-mailed consignment's waybill, an order's sales guide, a pack-off item's product page and deleting a C2C
     * consigned item, for handle() (whose code is near the JVM's 64 KB limit for one method).
     */
    private void serveSendingAndSaleCode(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        if (path.endsWith("/consign/api/express/self/commit")) {
            // The signed-in seller's consigned items (cartIds: packSellSaleOrders ids waiting to be sent in, status 0 with no
            // pickup booked) sent by a courier of the seller's own: the courier ("expressId", one of expressCompanies, whose
            // billNoPattern the waybill "billNo" must fit) and the waybill go on each item, which is then on its way (status 1);
            // the return address for an item the appraisal turns back must be one of the seller's (else code 1400004).
            long seller = idOf(form.get("loginId"));
            if (!users.containsKey(seller)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> sending = new ArrayList<>();
            for (String id : form.getOrDefault("cartIds", "").split(",")) {
                Map<String, Object> item = id.isEmpty() ? null : consignedItem(seller, idOf(id));
                if (item == null || !"0".equals(String.valueOf(item.get("status")))
                        || item.get("appointId") instanceof Number && ((Number) item.get("appointId")).longValue() > 0) {
                    reply(ex, 200, envelope(400, "商品" + id + "不在待寄出状态", null));
                    return;
                }
                sending.add(item);
            }
            Map<String, Object> company = expressCompanies.stream()
                    .filter(c -> String.valueOf(c.get("expressId")).equals(form.get("expressId"))).findFirst().orElse(null);
            String billNo = form.getOrDefault("billNo", "").trim();
            if (company == null) {
                reply(ex, 200, envelope(400, "请选择快递公司", null));
                return;
            }
            if (billNo.isEmpty() || company.containsKey("billNoPattern") && !billNo.matches(String.valueOf(company.get("billNoPattern")))) {
                reply(ex, 200, envelope(400, "快递单号与快递公司不符", null));
                return;
            }
            Map<?, ?> back = gson.fromJson(form.getOrDefault("returnAddress", "{}"), Map.class);
            String backId = back.get("id") instanceof Number ? String.valueOf(((Number) back.get("id")).longValue()) : "";
            if (addresses.getOrDefault(seller, List.of()).stream().noneMatch(a -> String.valueOf(a.get("id")).equals(backId))) {
                reply(ex, 200, envelope(1400004, "退回地址不存在，请重新选择", null));
                return;
            }
            for (Map<String, Object> item : sending) {
                item.put("status", 1);
                item.put("itemStatusDesc", "已寄出");
                item.put("expressId", company.get("expressId"));
                item.put("expressName", company.get("expressName"));
                item.put("expressNo", billNo);
                item.put("returnAddressId", backId);
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/consign/api/order/saleMember/save")) {
            // The sales guide (job number "saleId", one of saleMembers) who served the signed-in buyer on an order ("orderId"),
            // while the order takes one (canEditSale not "0"): kept on the order, whose detail then shows it; the saved info is
            // answered.
            Map<String, Object> order = buyOrders.get(idOf(form.get("orderId")));
            if (order == null || !(order.get("buyerId") instanceof Number) || ((Number) order.get("buyerId")).longValue() != idOf(form.get("loginId"))) {
                reply(ex, 200, envelope(400, "订单不存在", null));
                return;
            }
            if ("0".equals(String.valueOf(order.getOrDefault("canEditSale", "0")))) {
                reply(ex, 200, envelope(400, "该订单不能填写售卖编码", null));
                return;
            }
            String saleId = form.getOrDefault("saleId", "").trim();
            Map<String, Object> member = saleMembers.get(saleId);
            if (member == null) {
                reply(ex, 200, envelope(400, "工号不存在，请核对后填写", null));
                return;
            }
            order.put("saleId", saleId);
            order.put("saleNickName", member.get("nickName"));
            order.put("saleRoleName", member.get("roleName"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("canEditSale", String.valueOf(order.get("canEditSale")));
            info.put("saleNickName", member.get("nickName"));
            info.put("saleRoleName", member.get("roleName"));
            info.put("orderId", String.valueOf(order.get("id")));
            info.put("saleId", saleId);
            reply(ex, 200, envelope(SUCCESS, "success", info));
        } else if (path.endsWith("/packOffSell/productId")) {
            // The product page of a pack-off item (filt_detail, by "procId": its filt_id) once it went on sale (first_puton_time
            // set): "proc_id", its listing in products; 0 while it has none (not on sale yet, or its listing is gone).
            if (!users.containsKey(idOf(form.get("loginId")))) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, Object> item = null;
            for (Map<String, Object> order : packOffOrders.values()) {
                for (Map<String, Object> i : (List<Map<String, Object>>) order.getOrDefault("filt_detail", List.of())) {
                    if (String.valueOf(i.get("filt_id")).equals(form.get("procId"))) item = i;
                }
            }
            if (item == null) {
                reply(ex, 200, envelope(400, "商品不存在", null));
                return;
            }
            boolean putOn = item.get("first_puton_time") instanceof Number && ((Number) item.get("first_puton_time")).longValue() > 0;
            long listing = putOn && item.get("proc_id") instanceof Number ? ((Number) item.get("proc_id")).longValue() : 0;
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("productId", Map.of("proc_id", products.containsKey(listing) ? listing : 0))));
        } else if (path.endsWith("/packSell/deleteProduct")) {
            // Deletes one of the signed-in seller's C2C consigned items ("procId", source 14) once its log page offers it: off
            // sale (8) or returned (22, 23) with "isDelete"; it leaves the seller's lists and its log goes. (The platform's
            // consigned items are deleted by /product/deleteProduct.)
            long seller = idOf(form.get("loginId"));
            if (!users.containsKey(seller)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, Object> item = consignedItem(seller, idOf(form.get("procId")));
            if (item == null) {
                reply(ex, 200, envelope(400, "商品不存在", null));
                return;
            }
            if (!"14".equals(String.valueOf(item.get("source"))) || !List.of("8", "22", "23").contains(String.valueOf(item.get("status")))
                    || !Boolean.TRUE.equals(item.get("isDelete"))) {
                reply(ex, 200, envelope(400, "该商品不能删除", null));
                return;
            }
            List<Map<String, Object>> items = packSellSaleOrders.get(seller);
            synchronized (items) {
                items.remove(item);
            }
            packSellProductLogs.remove(idOf(String.valueOf(item.get("id"))));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        }
    }

    /** The original-price ranges a seller picks from, as /product/priceRange lists them (index, min, max; max 0: no upper end). */
    public final List<Map<String, Object>> originPriceRanges = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicInteger lastSellId = new AtomicInteger(9000);
    /** The codes the shop has printed or shared (a QR or bar code's text) and the in-app route each leads to, as /qrCode/scanQrcode resolves them under "router". */
    public final Map<String, String> scanCodeRoutes = new ConcurrentHashMap<>();
    /** The consigned products' pickup page texts, as /buyback/ReturnAddressDetail hands them out under "rules": first SF pickup's, then self mail's ({"tips", "rule": [lines]}). */
    public final List<Map<String, Object>> pickupRules = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** SF pickup appointments by appointId, as /appoint/getAppointInfo hands them out under "appointInfo" (appointId, mailNo, date, appointTime, enableModify, items, sendUser, ...); /consign/api/express/sf/order/commit adds one with its "returnAddressId". */
    public final Map<Long, Map<String, Object>> sfAppointments = new ConcurrentHashMap<>();
    /** The SF pickup days on offer, as /appointPickup/appointSchedule hands them out (name, times: [{name, value, isQuicklyPickUp}]). */
    public final List<Map<String, Object>> sfPickupDays = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Courier pickup reserves by appointId, as /consign/api/express/reserve/info hands them out (appointInfo, productList, returnAddressInfo). */
    public final Map<Long, Map<String, Object>> expressReserves = new ConcurrentHashMap<>();
    /**
     * Satisfaction feedback users sent, oldest first, as /cps/api/feedback/empty/submit keeps it: {"id", "userId", "scene"
     * (9: a live room), "businessId" (the live scene's id), "score" (1 bad, 2 so-so, 3 good), "param" (the app's JSON extras), "type"}.
     */
    public final List<Map<String, Object>> satisfactionFeedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The courier companies, as /consign/api/express/list hands them out (expressId, expressName); "billNoPattern", a regex of the company's waybill numbers, lets /consign/api/express/match pick one. */
    public final List<Map<String, Object>> expressCompanies = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The brand ids each user (by id) follows; /user/brandAttention adds (type 1) or removes (type 2) one. */
    public final Map<Long, java.util.Set<Long>> brandFollows = new ConcurrentHashMap<>();
    /** The user's payout accounts (Alipay type 2, bank card type 3) by user id, as /account/add stores them (BankBean's fields). */
    public final Map<Long, List<Map<String, Object>>> payoutAccounts = new ConcurrentHashMap<>();
    /** Each seller's consigned items by user id, as /packSell/saleList lists them (PackSellListOrderBean's fields), plus "listType": the list they are in (5 waiting to go on sale, 8 on sale, 10 sold, 15 off sale/returned; type 0 lists all). */
    public final Map<Long, List<Map<String, Object>>> packSellSaleOrders = new ConcurrentHashMap<>();
    /** Each seller's products a brokerage-return coupon may be bound to, by user id, as /coupon/getBindableProducts lists them (ReturnBrokerProductBean's fields); /coupon/bindProduct sets "couponId" on the one bound, which then drops out. */
    public final Map<Long, List<Map<String, Object>>> returnBrokerProducts = new ConcurrentHashMap<>();
    /** The sub-categories of a category, by parent id, as /category/list lists them ({"id", "name", "parent", "imageList", ...}). */
    public final Map<Integer, List<Map<String, Object>>> categories = new ConcurrentHashMap<>();
    /** Sellers' own listed products by id, as /product/loadPublishProduct hands them out (PublishProductBean's fields); submitting one updates it. */
    public final Map<Long, Map<String, Object>> publishedProducts = new ConcurrentHashMap<>();
    /** Each user's sell orders waiting for the user, by user id, as /user/sellWaitHandle lists them (PackSellListOrderBean's fields: id, status, itemStatusDesc, appointId, ...). */
    public final Map<Long, List<Map<String, Object>>> sellOrdersWaiting = new ConcurrentHashMap<>();
    /**
     * The promotions each on-sale product (by id) may join, as /packSell/sellDiscount hands them out (SellDiscountBean's
     * fields: canSaleNum, procSellPrice, baseLine, timeLimit, saleSet [{saleId, saleTitle, salePrice, userGain}]);
     * joining one sets "joinedSaleId" and uses up one of canSaleNum.
     */
    public final Map<Long, Map<String, Object>> sellDiscounts = new ConcurrentHashMap<>();
    /**
     * Buyers' offers on each of a seller's products, by product id, as /packSell/queryBargainList hands them out
     * ({"openBargain", "list": [{price, desc, pics}]}); accepting one (decision 1) sets "acceptedPrice", rejecting
     * them all (2) empties the list, and switchBargain opens or closes bargaining.
     */
    public final Map<Long, Map<String, Object>> productBargains = new ConcurrentHashMap<>();
    /** Each user's return orders by user id, newest first, as /return/list hands them out (returnId, returnSKU, brandName, ...). */
    public final Map<Long, List<Map<String, Object>>> returns = new ConcurrentHashMap<>();
    /**
     * Flash-sale draws by batch id, oldest first: {"userId", "productId", "result" 1 won or 2 lost (sold out), "needPay",
     * "orderId", "orderNo", "walletHeld"}. /activity/app/v1/seckill/killProd makes a user's one draw in a batch (then the
     * subtotal's isClick is 0), a won one with its draw order in buyOrders; killProdRes reports it. A product's stock left
     * in a batch is its detail's "stock" (1 if none) less the draws won on it there.
     */
    public final Map<Long, List<Map<String, Object>>> seckillDraws = new ConcurrentHashMap<>();
    /**
     * The care and photo fee for sending back a pack-off consigned item put on sale less than 30 days ago, which
     * /packOffSell/applyReturn charges (the app's own warning names 50 yuan).
     */
    public volatile java.math.BigDecimal packOffReturnCareFee = new java.math.BigDecimal("50");
    private final java.util.concurrent.atomic.AtomicLong lastPackOffReturnId = new java.util.concurrent.atomic.AtomicLong(560_000);
    /**
     * Bargains on sell orders by procId, each as /bargain/detail hands it out (brand, sellPrice, ..., "bargainInfo":
     * {bargainStatus 0 pending, 1 agreed, 2 refused, bargainPrice, userGain, ...}); /bargain/handle answers a pending one.
     */
    public final Map<Long, Map<String, Object>> bargains = new ConcurrentHashMap<>();
    /**
     * Each user's VIP shopping guide by user id (VipServerInfo's fields: wechatWorkId, wechat, wechatImg, wechatUrl), plus
     * "scenes": the page source numbers the guide serves; /vip/app/v1/vip/diffScenes hands the guide out for those scenes.
     */
    public final Map<Long, Map<String, Object>> vipGuides = new ConcurrentHashMap<>();
    /** Avatars uploaded by /user/uploadAvatar so far; each is kept by the image host under its own number. */
    public final AtomicInteger avatarUploads = new AtomicInteger();
    /** The products of each return by return id, as /order/returnProcList hands them out ({"procInfo": {...}, "list": [other returns, each with "returnId"]}). */
    public final Map<Long, Map<String, Object>> returnGoods = new ConcurrentHashMap<>();
    /** The notify events each seller (by id) reported from the free-shipping consignment page, oldest first: the times (ms) /consign/api/seller/notify/event recorded them. */
    public final Map<Long, List<Long>> sellerNotifyEvents = new ConcurrentHashMap<>();
    /**
     * What taking each on-sale consigned item (by id: one of the seller's packSellSaleOrders with listType 8) off sale and back
     * costs, for /return/order/onSaleReturn/calculate and create: "shipMoney" (the freight back), "identifyMoney" (the appraisal
     * fee), "freeShipMoney" and "freeIdentifyMoney" (the parts of them waived), "logisticsCompanyName"; with "relistText" the
     * seller is offered to keep selling at the lower "relistBrokerage" instead, which /return/order/onSaleReturn/oneKeyAgainShelve
     * takes (the item's "brokerage" becomes it and the offer goes).
     */
    public final Map<Long, Map<String, Object>> onSaleReturnTerms = new ConcurrentHashMap<>();
    /**
     * On-sale returns by return order id, as /return/order/onSaleReturn/create makes them: "sellerId", "productId", "sku",
     * "amountInfo", "productInfo", "addressInfo" (the return address sent), "status" (1 waiting for payment until "payDeadline"
     * in ms, 2 returned); /return/order/onSaleReturn/againPayDetail shows the seller's own one that still waits for payment.
     */
    public final Map<Long, Map<String, Object>> onSaleReturns = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong lastOnSaleReturnId = new java.util.concurrent.atomic.AtomicLong(660_000);
    /** The parcel a buyer sent back for each return id ({"emsId", "emsNo"}); /order/returnEms fills it. */
    public final Map<Long, Map<String, Object>> returnShipments = new ConcurrentHashMap<>();
    /**
     * Parcel traces by "type:id" (type 2 a buy order), each as /consign/api/common/logistics hands it out (name, no, log, directLog);
     * /v3/delivery/tracking reads the same ones by "type:objectId" (type 1 a sell order's parcel, 6 a refused return sent back).
     */
    public final Map<String, Map<String, Object>> logistics = new ConcurrentHashMap<>();
    /**
     * The customer-service entrance of each consult scene, by sceneId: the mini program that serves it ("microApp": 3 the
     * customer-care package, other values the standard service page); /kf/api/common/consult/entrance hands out the asked scene's.
     */
    public final Map<String, Integer> consultEntrances = new ConcurrentHashMap<>();
    /** Feedback question types in order, each {"id", "name"}, as /message/feedbackType lists them. */
    public final List<Map<String, Object>> feedbackTypes = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Feedback received by /message/feedback, oldest first: {"loginId", "content", "type"}. */
    public final List<Map<String, String>> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Feedback on a C2C product or order received by /c2c/feedback, oldest first: {"loginId", "id", "content", "images"}. */
    public final List<Map<String, String>> c2cFeedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The trade log rows of each consigned item (by id: one of its seller's packSellSaleOrders), newest first, as
     * /packSell/productLogs pages through them (ProductLogBean's fields: time, title, content, buttonList, ...).
     */
    public final Map<Long, List<Map<String, Object>>> packSellProductLogs = new ConcurrentHashMap<>();
    /** The push token (umToken) each user's device last reported, by user id, as /site/changeUmToken records it. */
    public final Map<Long, String> pushTokens = new ConcurrentHashMap<>();
    /** How many mini-program codes /site/getQrCode drew; each is kept by the image host as "/pictures/qr-N.png". */
    public final AtomicInteger qrCodes = new AtomicInteger();
    /** Buyers' appeals on C2C products by return id, each {"productId", "procInfo": {"ico", "brand", "name", "price", "marketPrice"}, "returnInfo": {"rejectType", "rejectDesc", "rejectImgs"}}. */
    public final Map<Long, Map<String, Object>> appeals = new ConcurrentHashMap<>();
    /** After-sale returns by return id, each as /order/returnDetail hands it out (ret_type 1 for an appeal, ret_sku, ret_time, ret_status, ret_last_time, ret_op_reject, timeline). */
    public final Map<Long, Map<String, Object>> returnDetails = new ConcurrentHashMap<>();
    /** Each user's bound third-party accounts by user id, each {"source" (1 WeChat, 2 QQ, 3 Weibo), "nickName"}. */
    public final Map<Long, List<Map<String, Object>>> boundAccounts = new ConcurrentHashMap<>();
    /** Mobile numbers whose holder proved a code with /user/checkCode; /retrieve/reset takes one for a new password. */
    private final java.util.Set<String> verifiedMobiles = ConcurrentHashMap.newKeySet();
    /**
     * Each user's submitted pack-sell products by user id, as /packSell/createList lists them (cartId, brandName,
     * categoryName, appoint, timeOut, throughTimeout, ...), plus "state": "review", "result" (passed) or "reject".
     */
    public final Map<Long, List<Map<String, Object>>> packSellSubmitted = new ConcurrentHashMap<>();
    /** Express numbers of confirmed pack-sell deliveries, by appointment id (what /packSell/confirmDeliver recorded). */
    public final Map<Long, String> packSellDelivered = new ConcurrentHashMap<>();
    /**
     * Each user's points by user id, as /money/moneyList hands them out: "currentCashCouponValue",
     * "currentCashCouponToMoney", "cashCouponExpireDesc" and "list" (every record, newest first: title, point, date, sn).
     */
    public final Map<Long, Map<String, Object>> pointAccounts = new ConcurrentHashMap<>();
    /**
     * Valuation categories, in order, as /evaluate/categories lists them (typeId, typeName, typeImage, count), plus
     * "childList" (its sub-categories: id, name, image) and "degrees" (degreeId, degreeName).
     */
    public final List<Map<String, Object>> evaluateCategories = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Valuation series by id (seriesId, seriesName, seriesImage), with "categoryId", "brandId", "brandName" and "sizes" (yardId, yardName). */
    public final Map<Long, Map<String, Object>> evaluateSeries = new ConcurrentHashMap<>();
    private final AtomicInteger lastEvaluateId = new AtomicInteger();
    /** What /evaluate/shareData hands out to share a valuation (type, shareCanPoint, shareData: {shareTitle, shareImage, shareBrand, shareDegree, shareDesc, sharePrice}); empty: nothing to share. */
    public final Map<String, Object> evaluateShare = new ConcurrentHashMap<>();
    /** Users already rewarded for sharing a valuation: their share data says isShare 1. */
    public final java.util.Set<Long> evaluateShareRewarded = ConcurrentHashMap.newKeySet();
    /** The category tree /category/list hands out (ClothingTypeBean: id, name, image, childList). */
    public final List<Map<String, Object>> clothingTypes = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Platform pricing of consigned products by procId, as /product/zhierPriceDetail hands it out (id, brandName, typeName, sellPrice, isJoin, gearList, ...). */
    public final Map<Long, Map<String, Object>> zhierPrices = new ConcurrentHashMap<>();
    /**
     * What each user's home page shows, by user id, as /user/homePage hands it out (userNickname, userIntroduce,
     * userGender, ...); userType (0 the viewer's own page, 1 not followed, 2 followed) and the counts are computed.
     */
    public final Map<Long, Map<String, Object>> homePages = new ConcurrentHashMap<>();
    /** The user ids each user (by id) follows; /user/attention adds (type 1) or removes (type 2) one. */
    public final Map<Long, java.util.Set<Long>> follows = new ConcurrentHashMap<>();
    /** The products each user (by id) sells, in order, as /user/productList lists them (id, name, price, ...). */
    public final Map<Long, List<Map<String, Object>>> userProducts = new ConcurrentHashMap<>();
    /** The careers users pick from, in order, each {"key": name, "value", "child": [{"key", "value"}]}. */
    public final List<Map<String, Object>> careers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** What each user (by id) saved with /user/saveOccupation: {career value: [child values]}. */
    public final Map<Long, Map<String, Object>> userCareers = new ConcurrentHashMap<>();
    /** The one-key resell page's banners, in order, as /product/resellBanner hands them out (id, imageUrl, router). */
    public final List<Map<String, Object>> resellBanners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Objective labels (a product fact such as a colour) by id: "labelName" and "ppath", the filter pairs its products match. */
    public final Map<Long, Map<String, Object>> objectiveLabels = new ConcurrentHashMap<>();
    /** The product ids guess-you-like hands out, in order (/product/guessYouLike pages them). */
    public final List<Long> guesses = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The hundred-goods page's tabs, in order, each as /product/hundredRecommend lists a menu (name, category, ppath). */
    public final List<Map<String, Object>> hundredTabs = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The hot product ids of each hundred-goods page, by its randPage. */
    public final Map<String, List<Long>> hundredHot = new ConcurrentHashMap<>();
    /** The promotions sellers are called to, in order, as /promotion/list hands them out (conveneId, conveneType, name, enterable, joined). */
    public final List<Map<String, Object>> promotions = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The limited-time promotion page's product tabs, in order, each {"type", "name"}. */
    public final List<Map<String, Object>> limitPromotionMenus = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Sellers' products called to a promotion, by productConveneId, as /promotion/conveneInfo hands one out:
     * {"productInfo": {"productId", "name", ...}, "conveneInfo": {"promotionId" (the one joined, 0 for none),
     * "promotionValidDays", "promotions": [{"promotionId", "discount", "promotionPrice", "income"}]}}; /promotion/join sets promotionId.
     */
    public final Map<Long, Map<String, Object>> convenes = new ConcurrentHashMap<>();
    /** The daily discount billboard: "title", "subTitle", "topTitle" and "topIds" (the product ids of its banner, in order). */
    public final Map<String, Object> discountBillboard = new ConcurrentHashMap<>();
    /** The line "today's new" shows each user (by id) about the brands they follow; no line for other users. */
    public final Map<Long, String> todayUpdateLines = new ConcurrentHashMap<>();
    /**
     * Each user's addresses by user id, as /address/list hands them out ({"id", "consignee", "phone", "mobile",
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
    /** The option tree a wish list is built from, as /wish/list/init/options hands it out (name, typeId, realId, children: id, realId, name). */
    public final List<Map<String, Object>> wishOptions = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** How many wish lists one user may keep (/wish/list/check/limit). */
    public volatile int wishListLimit = 20;
    private final java.util.concurrent.atomic.AtomicLong lastWishListId = new java.util.concurrent.atomic.AtomicLong(990_000);
    /** The products filter (ppath) pairs each product matches, by product id: "18:7" for tag 7. */
    public final Map<Long, java.util.Set<String>> productPaths = new ConcurrentHashMap<>();
    /** Tags by id, each as /tag/detail hands it out ({"tagId", "title", "img", "content", "readNum", "isAttention", ...}). */
    public final Map<Long, Map<String, Object>> tags = new ConcurrentHashMap<>();
    /**
     * Each user's messages by user id, as /message/list hands them out ({"id", "type" (row style), "title", "time",
     * "contentText", "router", "enable"}), plus "box" (the list type asked for: 1 center, 2 sell, 3 buy, 4 system)
     * and "read"; listing a page marks its messages read. Box 5 holds promotions (contentTitle, contentText, contentImage,
     * and the price drop they tell of: "sourceType" 1 cart / 2 favourite, "reduceScope"); the newest is the center's promotion card.
     */
    public final Map<Long, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();
    /**
     * Each user's coupons by user id, as /user/giftList hands them out (id, name, title, sub_title, link, beginDate and
     * expireDate in ms); "scene" 1 is for buying, 2 for selling, 3 for sending consigned items back; "used": true once spent. The lists compute status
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
    /**
     * Live scenes by id, each as /live/scene/detail hands it out (sceneId, sceneName, sceneStatus: 0 upcoming, 1 live,
     * 2 over, anchorName, pullStreamUrl, liveSpecialTabId, ...), plus "products": its products as /live/scene/products1 lists them
     * (productId, productName, sellPrice, videoUrl, ...). The home preview list lists them all, by id.
     */
    public final Map<Long, Map<String, Object>> liveScenes = new ConcurrentHashMap<>();
    /**
     * Users' asks to have a live scene's product explained, by scene id, in line order: {"userId", "productId", "status"}
     * (userAskExplainStatus: 1 on its way to the room, 2 in line, 3 being explained, 4 explained, 6 missed); the product is one
     * of the scene's "products". /live/scene/user/lineup lists a user's own, /live/scene/detail/pop pops one up.
     */
    public final Map<Long, List<Map<String, Object>>> liveExplainAsks = new ConcurrentHashMap<>();
    /** Device ids (the app's own, which it signs in to the live chat with) whose live chat sign-in is refused. */
    public final java.util.Set<String> liveChatRefusedDevices = ConcurrentHashMap.newKeySet();
    /** The live chat's MQTT broker (moquette), on loopback; the live chat sign-in hands out its address. */
    private final io.moquette.broker.Server liveChatBroker = new io.moquette.broker.Server();
    private final byte[] liveChatSecret = new byte[32];
    /** Products a user can book to see in a live, by id, as the booked products list shows them (productName, brandName, sellPrice, ...). */
    public final Map<Long, Map<String, Object>> liveProducts = new ConcurrentHashMap<>();
    /** The product filters (ppath) of the products shown in lives now ("live") and those to book a viewing of ("subscription"). */
    public final Map<String, Object> liveProductPpath = new ConcurrentHashMap<>();
    /** The live products (ids) each user (by id) has booked. */
    public final Map<Long, java.util.Set<Long>> liveProductBookings = new ConcurrentHashMap<>();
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
        startLiveChatBroker();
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

    /** A price as a number (0 when it is none). */
    private static java.math.BigDecimal money(Object price) {
        try {
            return new java.math.BigDecimal(String.valueOf(price).trim());
        } catch (NumberFormatException e) {
            return java.math.BigDecimal.ZERO;
        }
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
        liveChatBroker.stopServer();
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
            case "/guide/api/v1/home/offline/wxPackage":
                serveOfflinePackage(ex, query);
                return;
            case "/consign/api/product/productBargain/waitSellerProcessCount":
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("count", offersWaitingForSeller.get());
                reply(ex, 200, envelope(SUCCESS, "success", count));
                return;
            default:
                break;
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] bodyBytes = ex.getRequestBody().readAllBytes();
        String body = new String(bodyBytes, StandardCharsets.UTF_8);
        Map<String, String> form = contentType.startsWith("multipart/form-data") ? parseMultipart(bodyBytes, contentType)
                : body.startsWith("{") ? Map.of() : parseQuery(body);
        if (path.endsWith("/user/vCode")) {
            String code = String.format("%04d", random.nextInt(10000));
            sentCodes.put(form.getOrDefault("mobile", ""), code);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/activity/app/v1/seckill/killProd")) {
            // The signed-in user's one draw in flash-sale batch "batchId" for its product "productId", sent to one of the
            // user's addresses: won while the product has stock left in the batch, making a draw order of its price, of
            // which the wallet holds what it can with useWallet=1; lost (sold out) otherwise. Either way the chance is used.
            long userId = idOf(form.get("loginId"));
            long batchId = idOf(form.get("batchId"));
            long productId = idOf(form.get("productId"));
            Map<String, Object> user = users.get(userId);
            Map<String, Object> product = products.get(productId);
            Map<String, Object> address = addresses.getOrDefault(userId, List.of()).stream()
                    .filter(a -> String.valueOf(a.get("id")).equals(form.get("addressId"))).findFirst().orElse(null);
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            } else if (product == null || !seckillScenes.getOrDefault(batchId, List.of()).contains(productId) || address == null) {
                reply(ex, 200, envelope(300011, address == null && product != null ? "no such address" : "no such seckill product", null));
                return;
            }
            Map<String, Object> detail = (Map<String, Object>) product.get("detail");
            List<Map<String, Object>> draws = seckillDraws.computeIfAbsent(batchId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            synchronized (draws) {
                if (draws.stream().anyMatch(d -> ((Number) d.get("userId")).longValue() == userId)) {
                    reply(ex, 200, envelope(300012, "no chance left in this seckill", null));
                    return;
                }
                long won = draws.stream().filter(d -> ((Number) d.get("productId")).longValue() == productId && Integer.valueOf(1).equals(d.get("result"))).count();
                Map<String, Object> draw = new ConcurrentHashMap<>();
                draw.put("userId", userId);
                draw.put("productId", productId);
                draw.put("result", money(detail.getOrDefault("stock", "1")).longValue() > won ? 1 : 2);
                draw.put("needPay", 0);
                draw.put("orderId", 0L);
                draw.put("orderNo", "");
                draw.put("walletHeld", java.math.BigDecimal.ZERO);
                if (Integer.valueOf(1).equals(draw.get("result"))) {
                    java.math.BigDecimal price = money(detail.get("price"));
                    java.math.BigDecimal wallet = money(user.getOrDefault("wallet", "0"));
                    java.math.BigDecimal held = "1".equals(form.get("useWallet")) ? wallet.min(price) : java.math.BigDecimal.ZERO;
                    if (held.signum() > 0) {
                        user.put("wallet", wallet.subtract(held).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    }
                    boolean needPay = price.compareTo(held) > 0;
                    long orderId = lastOrderId.incrementAndGet();
                    Map<String, Object> order = new ConcurrentHashMap<>();
                    order.put("id", orderId);
                    order.put("sn", "B" + orderId);
                    order.put("buyerId", userId);
                    order.put("status", needPay ? 0 : 1);
                    order.put("statusDesc", needPay ? "待付款" : "待发货");
                    order.put("canPay", needPay);
                    order.put("payAmount", price.subtract(held));
                    order.put("walletMoney", held);
                    order.put("create", System.currentTimeMillis());
                    order.put("consignee", address.get("consignee"));
                    order.put("mobile", address.get("mobile"));
                    order.put("address", address.get("address"));
                    order.put("item", List.of(Map.of("id", productId, "name", String.valueOf(detail.get("name")), "price", price.toPlainString())));
                    buyOrders.put(orderId, order);
                    draw.put("needPay", needPay ? 1 : 0);
                    draw.put("orderId", orderId);
                    draw.put("orderNo", "B" + orderId);
                    draw.put("walletHeld", held);
                }
                draws.add(draw);
            }
            Map<String, Object> taken = new LinkedHashMap<>();
            taken.put("result", 1);
            taken.put("msg", "");
            reply(ex, 200, envelope(SUCCESS, "success", taken));
        } else if (path.endsWith("/activity/app/v1/seckill/killProdRes")) {
            // The signed-in user's draw in batch "batchId" for "productId" (ProductKillResult): result 1 won, 2 lost; a won
            // one's order, whether something is left to pay and the milliseconds left to pay it.
            long userId = idOf(query.get("loginId"));
            long productId = idOf(query.get("productId"));
            Map<String, Object> draw = seckillDraws.getOrDefault(idOf(query.get("batchId")), List.of()).stream()
                    .filter(d -> ((Number) d.get("userId")).longValue() == userId && ((Number) d.get("productId")).longValue() == productId)
                    .findFirst().orElse(null);
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            } else if (draw == null) {
                reply(ex, 200, envelope(300013, "no draw in this seckill", null));
                return;
            }
            Map<String, Object> order = buyOrders.get(((Number) draw.get("orderId")).longValue());
            long waited = order == null ? 0 : System.currentTimeMillis() - ((Number) order.get("create")).longValue();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", draw.get("result"));
            data.put("needPay", draw.get("needPay"));
            data.put("orderId", draw.get("orderId"));
            data.put("orderNo", draw.get("orderNo"));
            data.put("countDownTime", Integer.valueOf(1).equals(draw.get("needPay")) ? Math.max(0, PAY_SECONDS * 1000 - waited) : 0);
            reply(ex, 200, envelope(SUCCESS, "success", data));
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
            user.putIfAbsent("nickName", defaultNickName(mobile));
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
            // The v6 client (UserParData) reads it as "user"; the Volley client reads the first value.
            data.put("user", user);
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
            // A product on sale in a flash-sale scene (the lowest batch id holding it) carries it as its "seckill" info.
            Long sceneId = seckillScenes.entrySet().stream().filter(e -> e.getValue().contains(Long.valueOf(id)))
                    .map(Map.Entry::getKey).min(Long::compare).orElse(null);
            if (product != null && sceneId != null && !product.containsKey("seckill")) {
                product = new LinkedHashMap<>(product);
                product.put("seckill", Map.of("secKill", true, "seckillButton", true, "seckillSceneId", sceneId));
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
            // One page of the products whose name or brand holds "key", of brand "brandId" when one is asked for,
            // matching every "key:value;" pair of the filter "ppath" ("4:<brandId>" is the brand, "12:<min>" and "9:<max>"
            // the price range, others as in productPaths), by price when "sort" is "9:1" (up) or "9:0" (down); "tabs" and "fastTabs" offer the found products' brands ("4").
            String key = query.getOrDefault("key", "").trim().toLowerCase(java.util.Locale.ROOT);
            String brandId = query.getOrDefault("brandId", "0");
            List<Map<String, Object>> found = new ArrayList<>();
            Map<String, Object> brandTabs = new java.util.TreeMap<>();
            for (Map.Entry<Long, Map<String, Object>> e : new java.util.TreeMap<>(products).entrySet()) {
                Map<?, ?> detail = (Map<?, ?>) e.getValue().get("detail");
                String name = String.valueOf(detail.get("name")), brand = String.valueOf(detail.get("brand"));
                boolean keyHits = (name + " " + brand).toLowerCase(java.util.Locale.ROOT).contains(key);
                boolean brandHits = "0".equals(brandId) || brandId.equals(String.valueOf(detail.get("brandId")));
                boolean pathHits = true;
                for (String pair : query.getOrDefault("ppath", "").split(";")) {
                    if (pair.isBlank()) continue;
                    pathHits &= pair.startsWith("4:") ? List.of(pair.substring(2).trim().split(",")).contains(String.valueOf(detail.get("brandId")))
                            : pair.startsWith("12:") ? money(detail.get("price")).compareTo(money(pair.substring(3))) >= 0
                            : pair.startsWith("9:") ? money(detail.get("price")).compareTo(money(pair.substring(2))) <= 0
                            : productPaths.getOrDefault(e.getKey(), java.util.Set.of()).contains(pair.trim());
                }
                if (keyHits && brandHits && pathHits) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("id", detail.get("id"));
                    info.put("name", name);
                    info.put("brandName", brand);
                    info.put("price", detail.get("price"));
                    found.add(Map.of("product", info));
                    if (detail.get("brandId") != null) brandTabs.put(String.valueOf(detail.get("brandId")), Map.of("id", String.valueOf(detail.get("brandId")), "name", brand));
                }
            }
            String sort = query.getOrDefault("sort", "");
            if (sort.startsWith("9:")) {
                java.util.Comparator<Map<String, Object>> byPrice = java.util.Comparator.comparing(f -> money(((Map<?, ?>) f.get("product")).get("price")));
                found.sort(sort.startsWith("9:1") ? byPrice : byPrice.reversed());
            }
            int size = Integer.parseInt(query.getOrDefault("size", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", found.subList(from, Math.min(found.size(), from + size)));
            if (!brandTabs.isEmpty()) {
                Map<String, Object> brandGroup = Map.of("id", "4", "name", "品牌", "tabs", new ArrayList<>(brandTabs.values()));
                data.put("tabs", List.of(brandGroup));
                data.put("fastTabs", List.of(brandGroup));
            }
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
            } else if (!upcomingLives.containsKey(sceneId) && !liveScenes.containsKey(sceneId)) {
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
            // The v3 API names the order "id".
            Map<String, Object> order = buyOrders.get(idOf(form.getOrDefault("orderId", form.get("id"))));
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
            // One product bought now ("productId") or the cart rows named in "cart" (cart ids joined with ","); the subtotal
            // is their prices, no freight. An order needs the buyer's own address; the cart rows it holds leave the cart.
            long userId = idOf(form.get("loginId"));
            List<Map<String, Object>> items = orderItems(userId, form);
            Map<String, Object> address = addresses.getOrDefault(userId, List.of()).stream()
                    .filter(a -> String.valueOf(a.get("id")).equals(form.get("addrId"))).findFirst().orElse(null);
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            } else if (items.isEmpty() || (path.endsWith("/create") && address == null)) {
                reply(ex, 200, envelope(300011, items.isEmpty() ? "no such product" : "no such address", null));
                return;
            }
            java.math.BigDecimal price = java.math.BigDecimal.ZERO;
            for (Map<String, Object> item : items) price = price.add(money(item.get("price")));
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
            for (String key : List.of("consignee", "mobile", "province", "city", "district", "address")) {
                if (address.get(key) != null) order.put(key, address.get(key));
            }
            order.put("item", items);
            buyOrders.put(orderId, order);
            List<Map<String, Object>> cart = carts.getOrDefault(userId, new ArrayList<>());
            synchronized (cart) {
                cart.removeIf(row -> items.stream().anyMatch(item -> item.get("cartId") != null && item.get("cartId").equals(row.get("cartId"))));
            }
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
        } else if (path.endsWith("/userCenter/isCanModify")) {
            // Whether the signed-in user may edit a field now (type 0 nickname, 1 avatar, 2 introduction): not while an
            // earlier edit of it waits for review. notifyText is the reason, empty when the edit is allowed.
            Map<String, Object> user = users.get(idOf(query.get("loginId")));
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            String[][] fields = {{"reviewingNickName", "昵称"}, {"reviewingAvatar", "头像"}, {"reviewingIntro", "个人简介"}};
            int type = Integer.parseInt(query.getOrDefault("type", "-1"));
            if (type < 0 || type >= fields.length) {
                reply(ex, 200, envelope(400, "unknown type", null));
                return;
            }
            Object pending = user.get(fields[type][0]);
            String notice = pending == null || String.valueOf(pending).isEmpty() ? "" : "你修改的" + fields[type][1] + "正在审核中，审核后才能再次修改";
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("notifyText", notice)));
        } else if (path.endsWith("/vip/app/v1/vip/diffScenes")) {
            // The signed-in user's VIP guide when the guide serves the asked scene; otherwise no data (the plain help icon).
            Map<String, Object> guide = vipGuides.get(idOf(query.get("loginId")));
            Map<String, Object> info = null;
            if (guide != null && ((List<?>) guide.getOrDefault("scenes", List.of())).stream().anyMatch(scene -> String.valueOf(scene).equals(query.get("scenes")))) {
                info = new LinkedHashMap<>(guide);
                info.remove("scenes");
            }
            reply(ex, 200, envelope(SUCCESS, "success", info));
        } else if (path.endsWith("/user/uploadAvatar")) {
            // The signed-in user's new avatar (file part "pic"): the image host keeps the picture and, as a new nickname or
            // brief, it waits for review: the user shows it as reviewingAvatar with avatarTag type 1 (in review).
            long userId = idOf(form.get("loginId"));
            Map<String, Object> user = users.get(userId);
            if (user == null || form.get("pic") == null) {
                reply(ex, 200, envelope(user == null ? NOT_SIGNED_IN : 400, user == null ? "not signed in" : "no picture", null));
                return;
            }
            byte[] picture = multipartFile(bodyBytes, contentType, "pic");
            if (picture.length == 0) {
                reply(ex, 200, envelope(400, "empty picture", null));
                return;
            }
            String picturePath = "/pictures/avatar-" + userId + "-" + avatarUploads.incrementAndGet() + ".png";
            productPictures.put(picturePath, picture);
            user.put("reviewingAvatar", baseUrl() + picturePath);
            user.put("avatarTag", Map.of("type", 1, "reason", ""));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("userInfo", user)));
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
        } else if (path.endsWith("/tag/objectiveDetail")) {
            Map<String, Object> label = objectiveLabels.get(idOf(form.get("id")));
            if (label == null) {
                reply(ex, 200, envelope(404, "no such label", null));
                return;
            }
            // labelCount: the products matching every pair of the label's ppath.
            List<String> wanted = new ArrayList<>();
            for (String pair : String.valueOf(label.get("ppath")).split(";")) if (!pair.isBlank()) wanted.add(pair.trim());
            Map<String, Object> detail = new LinkedHashMap<>(label);
            detail.put("labelCount", products.keySet().stream().filter(id -> productPaths.getOrDefault(id, java.util.Set.of()).containsAll(wanted)).count());
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("detail", detail)));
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
                // The newest promotion (box 5) the user has is shown as the center's promotion card.
                Map<String, Object> promotion = mine.stream().filter(m -> Integer.valueOf(5).equals(m.get("box"))).findFirst().orElse(null);
                Map<String, Object> card = null;
                if (promotion != null) {
                    card = new LinkedHashMap<>();
                    card.put("router", promotion.get("router"));
                    card.put("image", promotion.get("contentImage"));
                    card.put("sourceType", promotion.get("sourceType"));
                    card.put("reduceScope", promotion.get("reduceScope"));
                    card.put("sourceId", String.valueOf(promotion.get("id")));
                    card.put("brandName", promotion.get("contentTitle"));
                }
                data.put("promotionModule", card);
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
        } else if (path.endsWith("/user/giftList") || path.endsWith("/coupon/getCommissionCouponList") || path.endsWith("/return/order/not/standard/coupon/list")) {
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            // giftList's type picks the scene (1 buying, 2 selling); the commission list holds the selling coupons.
            // The return's coupon list holds the coupons for sending consigned items back (scene 3).
            String scene = path.endsWith("/user/giftList") ? form.getOrDefault("type", "1") : path.endsWith("/coupon/list") ? "3" : "2";
            long now = System.currentTimeMillis();
            List<Map<String, Object>> gifts = new ArrayList<>();
            List<Map<String, Object>> held = coupons.getOrDefault(Long.valueOf(form.get("loginId")), List.of());
            List<Map<String, Object>> listed = new ArrayList<>(held);
            // For named products, the coupons on offer there that the user has not taken yet follow the user's own.
            for (String pid : form.getOrDefault("productIds", "").split(",")) {
                if (!path.endsWith("/user/giftList") || !pid.trim().matches("\\d+")) continue;
                for (Map<String, Object> offer : productCouponOffers.getOrDefault(Long.valueOf(pid.trim()), List.of())) {
                    if (held.stream().noneMatch(c -> String.valueOf(c.get("id")).equals(String.valueOf(offer.get("id"))))) {
                        Map<String, Object> open = new LinkedHashMap<>(offer);
                        open.put("isReceived", 0);
                        listed.add(open);
                    }
                }
            }
            for (Map<String, Object> c : listed) {
                if (!scene.equals(String.valueOf(c.getOrDefault("scene", 1)))) continue;
                Map<String, Object> gift = new LinkedHashMap<>(c);
                gift.putIfAbsent("isReceived", 1);
                long expire = ((Number) c.get("expireDate")).longValue();
                int status = Boolean.TRUE.equals(c.get("used")) ? 2 : expire < now ? 3 : 0;
                gift.put("status", status);
                gift.put("isAvailable", status == 0 ? 1 : 0);
                gift.put("days", status == 0 ? (expire - now) / 86_400_000L + 1 : 0);
                gifts.add(gift);
            }
            reply(ex, 200, envelope(SUCCESS, "success", path.endsWith("/user/giftList") ? Map.of("giftList", gifts) : path.endsWith("/coupon/list") ? Map.of("couponList", gifts) : gifts));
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
        } else if (path.endsWith("/category/list")) {
            // With a parentId: that category's sub-categories; without: all clothing types.
            Object list = form.containsKey("parentId") ? categories.getOrDefault(Integer.parseInt(form.get("parentId")), List.of()) : new ArrayList<>(clothingTypes);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", list)));
        } else if (path.endsWith("/product/loadPublishProduct")) {
            Map<String, Object> product = publishedProducts.get(Long.valueOf(form.getOrDefault("productId", "0")));
            reply(ex, 200, product == null ? envelope(400, "no such product", null) : envelope(SUCCESS, "success", Map.of("product", product)));
        } else if (path.endsWith("/product/submitPublishProduct")) {
            // productId 0 lists a new product; the brand, degree and prices sent replace the product's, and the seller's
            // consigned items list shows it (listPublished).
            long id = Long.parseLong(form.getOrDefault("productId", "0"));
            Map<String, Object> product = id == 0 ? new ConcurrentHashMap<>() : publishedProducts.get(id);
            if (product == null) {
                reply(ex, 200, envelope(400, "no such product", null));
                return;
            }
            for (String[] f : new String[][]{{"categoryId", "type"}, {"parentCategoryId", "category"}, {"thirdCategoryId", "thirdCategory"},
                    {"brandId", "brand"}, {"brandName", "brandName"}, {"degreeId", "degree"}, {"marketPrice", "marketPrice"},
                    {"sellPrice", "sellPrice"}, {"openBargain", "bargain"}, {"name", "name"}, {"desc", "desc"}, {"images", "images"}}) {
                product.put(f[1], form.getOrDefault(f[0], ""));
            }
            describePublished(product, form);
            id = id == 0 ? lastOrderId.incrementAndGet() : id;
            publishedProducts.put(id, product);
            listPublished(idOf(form.get("loginId")), id, form);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/user/sellWaitHandle")) {
            List<Map<String, Object>> waiting = sellOrdersWaiting.getOrDefault(idOf(form.get("loginId")), List.of());
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(waiting.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("count", waiting.size());
            page.put("list", waiting.subList(from, Math.min(waiting.size(), from + size)));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("sellWait", page)));
        } else if (path.endsWith("/packSell/sellDiscount") || path.endsWith("/packSell/joinDiscount")) {
            Map<String, Object> offer = sellDiscounts.get(Long.valueOf(form.getOrDefault("id", "0")));
            if (offer == null) {
                reply(ex, 200, envelope(400, "no such product", null));
            } else if (path.endsWith("/sellDiscount")) {
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("sellDiscount", offer)));
            } else if (((Number) offer.get("canSaleNum")).intValue() <= 0 || ((List<Map<String, Object>>) offer.get("saleSet")).stream()
                    .noneMatch(sale -> String.valueOf(sale.get("saleId")).equals(form.get("saleId")))) {
                reply(ex, 200, envelope(400, "no such promotion", null));
            } else {
                offer.put("joinedSaleId", form.get("saleId"));
                offer.put("canSaleNum", ((Number) offer.get("canSaleNum")).intValue() - 1);
                reply(ex, 200, envelope(SUCCESS, "success", null));
            }
        } else if (path.endsWith("/packSell/queryBargainList") || path.endsWith("/packSell/switchBargain") || path.endsWith("/packSell/dealBargain")) {
            Map<String, Object> product = productBargains.get(Long.valueOf(form.getOrDefault("procId", "0")));
            if (product == null) {
                reply(ex, 200, envelope(400, "no such product", null));
                return;
            }
            List<Map<String, Object>> offers = (List<Map<String, Object>>) product.get("list");
            if (path.endsWith("/switchBargain")) {
                product.put("openBargain", "1".equals(form.get("state")));
            } else if (path.endsWith("/dealBargain") && "1".equals(form.get("decision"))) {
                if (offers.stream().noneMatch(o -> String.valueOf(o.get("price")).equals(form.get("price")))) {
                    reply(ex, 200, envelope(400, "no such offer", null));
                    return;
                }
                product.put("acceptedPrice", form.get("price"));
            } else if (path.endsWith("/dealBargain")) {
                offers.clear();
            } else {
                int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
                int from = Math.min(offers.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("openBargain", product.get("openBargain"));
                page.put("list", offers.subList(from, Math.min(offers.size(), from + size)));
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("bargain", page)));
                return;
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/guide/api/v1/home/live/previewList")) {
            List<Map<String, Object>> previews = new ArrayList<>();
            liveScenes.keySet().stream().sorted().forEach(id -> {
                Map<String, Object> preview = new LinkedHashMap<>(liveScenes.get(id));
                preview.remove("products");
                preview.put("livingUrl", preview.get("pullStreamUrl"));
                previews.add(preview);
            });
            reply(ex, 200, envelope(SUCCESS, "success", previews));
        } else if (path.endsWith("/live/home/subscription/user/check")) {
            java.util.Set<Long> booked = liveBookings.getOrDefault(idOf(form.get("loginId")), java.util.Set.of());
            List<String> asked = new ArrayList<>();
            for (String id : form.getOrDefault("sceneIds", "").split(",")) {
                if (!id.isEmpty() && booked.contains(Long.valueOf(id))) asked.add(id);
            }
            reply(ex, 200, envelope(SUCCESS, "success", asked));
        } else if (path.endsWith("/live/scene/ask/explain/product")) {
            // The signed-in user asks the anchor of live scene "sceneId" (on air) to explain one of its "products"
            // ("productId"): the ask joins the end of liveExplainAsks' line (status 2), in place of the user's missed (6) or
            // explained (4) ask of that product; an ask still on its way, in line or being explained keeps its place. A
            // product whose "sellerId" is the user is not asked (isFreezeAskSelfConsignProduct "1"); the scene's
            // "askExplainLineLimit" (when above 0) caps the asks in line (code 1143017). The answer tells the asks ahead
            // and the wait, EXPLAIN_MINUTES each.
            long userId = idOf(form.get("loginId"));
            long sceneId = idOf(form.get("sceneId"));
            String productId = form.getOrDefault("productId", "");
            Map<String, Object> scene = liveScenes.get(sceneId);
            Map<?, ?> product = scene == null ? null : ((List<?>) scene.getOrDefault("products", List.of())).stream()
                    .map(p -> (Map<?, ?>) p).filter(p -> String.valueOf(p.get("productId")).equals(productId)).findFirst().orElse(null);
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            } else if (product == null || !Integer.valueOf(1).equals(scene.get("sceneStatus"))) {
                reply(ex, 200, envelope(404, "no such product on air", null));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            if (String.valueOf(userId).equals(String.valueOf(product.get("sellerId")))) {
                data.put("isFreezeAskSelfConsignProduct", "1");
                reply(ex, 200, envelope(SUCCESS, "success", data));
                return;
            }
            int limit = scene.get("askExplainLineLimit") instanceof Number ? ((Number) scene.get("askExplainLineLimit")).intValue() : 0;
            int[] ahead = {-1};
            liveExplainAsks.compute(sceneId, (k, old) -> {
                List<Map<String, Object>> line = new ArrayList<>(old == null ? List.of() : old);
                Map<String, Object> kept = null;
                for (Map<String, Object> ask : line) {
                    if (String.valueOf(ask.get("userId")).equals(String.valueOf(userId)) && String.valueOf(ask.get("productId")).equals(productId)
                            && List.of(1, 2, 3, 8).contains(((Number) ask.get("status")).intValue())) kept = ask;
                }
                if (kept == null) {
                    if (limit > 0 && line.stream().filter(a -> ((Number) a.get("status")).intValue() == 2).count() >= limit) return old;
                    line.removeIf(a -> String.valueOf(a.get("userId")).equals(String.valueOf(userId)) && String.valueOf(a.get("productId")).equals(productId));
                    kept = new LinkedHashMap<>(Map.of("userId", userId, "productId", productId, "status", 2));
                    line.add(kept);
                }
                int waiting = 0;
                for (Map<String, Object> ask : line) {
                    if (ask == kept) break;
                    if (((Number) ask.get("status")).intValue() == 2) waiting++;
                }
                ahead[0] = waiting;
                return line;
            });
            if (ahead[0] < 0) {
                reply(ex, 200, envelope(1143017, "排队讲解的商品已达" + limit + "件上限，请等前面的商品讲解后再来", null));
                return;
            }
            data.put("isFreezeAskSelfConsignProduct", "0");
            data.put("lineNum", ahead[0]);
            data.put("waitMinute", String.valueOf(ahead[0] * EXPLAIN_MINUTES));
            data.put("askText", ahead[0] == 0 ? "即将开始讲解" : "前面还有" + ahead[0] + "件商品等待讲解");
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/live/subscription/living") || path.endsWith("/live/special/sceneList")) {
            // The user's booked scenes, or a special tab's scenes, as the scene lists show them.
            java.util.Set<Long> booked = liveBookings.getOrDefault(idOf(form.get("loginId")), java.util.Set.of());
            boolean special = path.endsWith("/sceneList");
            List<Map<String, Object>> list = new ArrayList<>();
            liveScenes.keySet().stream().sorted().filter(id -> special ? form.getOrDefault("specialTabId", "").equals(String.valueOf(liveScenes.get(id).get("liveSpecialTabId"))) : booked.contains(id)).forEach(id -> {
                Map<String, Object> scene = liveScenes.get(id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("liveScenesId", id);
                row.put("liveScenesName", scene.get("sceneName"));
                row.put("liveScenesStatus", scene.get("sceneStatus"));
                row.put("chiefAnnouncerName", scene.get("anchorName"));
                row.put("orderStatus", booked.contains(id) ? 1 : 0);
                row.put("isSubscribe", booked.contains(id) ? 1 : 0);
                list.add(row);
            });
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", list)));
        } else if (path.endsWith("/packSell/saleMode")) {
            // How the signed-in seller's consigned item ("id", waiting to go on sale or on sale) is priced from now on, as one of
            // its log rows offers the choice (buttons of type 3 or 7: the platform's price, saleMode 3 or 1; type 6: the
            // seller's own price, saleMode 2): the item keeps it ("saleMode", "isZhiErPrice"), the offer's buttons are done and
            // a newest log row tells the choice.
            long seller = idOf(form.get("loginId"));
            Map<String, Object> item = consignedItem(seller, idOf(form.get("id")));
            String mode = form.getOrDefault("saleMode", "");
            String listType = item == null ? "" : String.valueOf(item.get("listType"));
            if (!users.containsKey(seller) || item == null || !("5".equals(listType) || "8".equals(listType))
                    || !("1".equals(mode) || "2".equals(mode) || "3".equals(mode))) {
                reply(ex, 200, envelope(!users.containsKey(seller) ? NOT_SIGNED_IN : 400, item == null ? "no such product" : "宝贝当前不能选择出售方式", null));
                return;
            }
            long id = idOf(String.valueOf(item.get("id")));
            List<Integer> choices = List.of(3, 6, 7);
            boolean offered = false;
            List<Map<String, Object>> logs = new java.util.concurrent.CopyOnWriteArrayList<>();
            for (Map<String, Object> log : packSellProductLogs.getOrDefault(id, List.of())) {
                Map<String, Object> row = new LinkedHashMap<>(log);
                List<Map<String, Object>> buttons = new ArrayList<>();
                for (Object b : (List<?>) log.getOrDefault("buttonList", List.of())) {
                    Map<String, Object> button = new LinkedHashMap<>((Map<String, Object>) b);
                    if (choices.contains(Integer.parseInt(String.valueOf(button.get("type")))) && !Boolean.TRUE.equals(button.get("done"))) {
                        offered = true;
                        button.put("done", true);
                    }
                    buttons.add(button);
                }
                row.put("buttonList", buttons);
                logs.add(row);
            }
            if (!offered) {
                reply(ex, 200, envelope(400, "没有待选择的出售方式", null));
                return;
            }
            boolean platform = !"2".equals(mode);
            item.put("saleMode", Integer.parseInt(mode));
            item.put("isZhiErPrice", platform);
            Map<String, Object> chosen = new LinkedHashMap<>();
            chosen.put("time", System.currentTimeMillis());
            chosen.put("title", platform ? "已开启只二定价" : "已选择继续自己卖");
            chosen.put("content", platform ? "宝贝将按只二定价出售" : "宝贝按你的定价 ¥" + item.getOrDefault("sellPrice", "0") + " 继续出售");
            logs.add(0, chosen);
            packSellProductLogs.put(id, logs);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/live/subscription/products")) {
            java.util.Set<Long> booked = liveProductBookings.getOrDefault(idOf(form.get("loginId")), java.util.Set.of());
            List<Map<String, Object>> list = new ArrayList<>();
            booked.stream().filter(liveProducts::containsKey).sorted().forEach(id -> {
                Map<String, Object> row = new LinkedHashMap<>(liveProducts.get(id));
                row.put("productId", id);
                row.put("orderStatus", 1);
                list.add(row);
            });
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", list)));
        } else if (path.endsWith("/live/scene/subscriptionProduct")) {
            // type 1 books the product, 0 cancels; data tells whether the booking changed.
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            java.util.Set<Long> booked = liveProductBookings.computeIfAbsent(idOf(form.get("loginId")), k -> ConcurrentHashMap.newKeySet());
            Long productId = idOf(form.get("productId"));
            boolean changed = "1".equals(form.get("type")) ? liveProducts.containsKey(productId) && booked.add(productId) : booked.remove(productId);
            reply(ex, 200, envelope(SUCCESS, "success", changed));
        } else if (path.endsWith("/live/scene/getLiveProductPpath")) {
            reply(ex, 200, envelope(SUCCESS, "success", new LinkedHashMap<>(liveProductPpath)));
        } else if (path.endsWith("/live/scene/detail")) {
            Map<String, Object> scene = liveScenes.get(idOf(form.get("sceneId")));
            if (scene == null) {
                reply(ex, 200, envelope(404, "no such live", null));
            } else {
                Map<String, Object> detail = new LinkedHashMap<>(scene);
                detail.remove("products");
                reply(ex, 200, envelope(SUCCESS, "success", detail));
            }
        } else if (path.endsWith("/live/scene/products1")) {
            Map<String, Object> scene = liveScenes.getOrDefault(idOf(query.get("sceneId")), Map.of());
            List<?> products = (List<?>) scene.getOrDefault("products", List.of());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("products", products);
            data.put("count", products.size());
            data.put("brands", new ArrayList<>());
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/order/list")) {
            // A page of the buyer's own orders ("buyerId"), newest first; status -1 lists all of them.
            long userId = idOf(form.get("loginId"));
            int status = Integer.parseInt(form.getOrDefault("status", "-1"));
            List<Map<String, Object>> mine = new ArrayList<>();
            buyOrders.values().stream()
                    .filter(o -> o.get("buyerId") != null && ((Number) o.get("buyerId")).longValue() == userId)
                    .filter(o -> status == -1 || ((Number) o.get("status")).intValue() == status)
                    .sorted((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()))
                    .forEach(o -> mine.add(new LinkedHashMap<>(o)));
            int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
            int from = Math.min(mine.size(), (Math.max(1, Integer.parseInt(form.getOrDefault("page", "1"))) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", mine.subList(from, Math.min(mine.size(), from + size)))));
        } else if (path.endsWith("/order/cancel") || path.endsWith("/order/receipt") || path.endsWith("/order/delete")
                || path.endsWith("/order/refund") || path.endsWith("/order/urge") || path.endsWith("/order/checkSubPurchase")) {
            // On the buyer's own order: cancel an unpaid one (status 0), confirm receipt of a delivered one (2), delete a
            // closed one (11, 12, 23, 100), ask a refund where canApplyRefund, urge a C2C seller where canUrgeDeliver,
            // check that its products may be resold where canSubPurchase.
            // The v3 cancel and refund name the order "id".
            long orderId = idOf(form.getOrDefault("orderId", form.get("id")));
            Map<String, Object> order = buyOrders.get(orderId);
            String action = path.substring(path.lastIndexOf('/') + 1);
            int status = order == null ? -1 : ((Number) order.get("status")).intValue();
            boolean allowed = order != null && order.get("buyerId") != null && ((Number) order.get("buyerId")).longValue() == idOf(form.get("loginId"))
                    && ("cancel".equals(action) ? status == 0 : "receipt".equals(action) ? status == 2
                    : "delete".equals(action) ? List.of(11, 12, 23, 100).contains(status)
                    : Boolean.TRUE.equals(order.get("refund".equals(action) ? "canApplyRefund" : "urge".equals(action) ? "canUrgeDeliver" : "canSubPurchase")));
            if (!allowed) {
                reply(ex, 200, envelope(300021, "order state does not allow this", null));
                return;
            }
            if ("checkSubPurchase".equals(action)) {
                // A check changes nothing.
            } else if ("delete".equals(action)) {
                buyOrders.remove(orderId);
            } else if ("urge".equals(action)) {
                order.put("canUrgeDeliver", false);
                order.put("urged", true);
            } else if ("refund".equals(action)) {
                order.put("status", 19);
                order.put("statusDesc", "退款中");
                order.put("canApplyRefund", false);
                order.put("refundMoney", order.getOrDefault("realPay", 0));
            } else {
                order.put("status", "cancel".equals(action) ? 11 : 3);
                order.put("statusDesc", "cancel".equals(action) ? "已取消" : "已签收");
                order.put("canPay", false);
                order.put("canCancel", false);
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/return/moneyInfo")) {
            // The refund for returning the order's items ("items": a JSON list of item ids) is the sum of their prices.
            Map<String, Object> order = buyOrders.get(idOf(form.get("orderId")));
            if (order == null) {
                reply(ex, 200, envelope(300011, "no such order", null));
                return;
            }
            List<String> ids = List.of(form.getOrDefault("items", "").replaceAll("[\\[\\]\"\\s]", "").split(","));
            java.math.BigDecimal refund = java.math.BigDecimal.ZERO;
            for (Object o : (List<?>) order.getOrDefault("item", List.of())) {
                Map<?, ?> item = (Map<?, ?>) o;
                if (ids.contains(String.valueOf(item.get("itemId")))) refund = refund.add(new java.math.BigDecimal(String.valueOf(item.get("price"))));
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("returnMoney", Map.of("des", "预计退款 ¥" + refund.toPlainString()))));
        } else if (path.endsWith("/order/returnProcList")) {
            reply(ex, 200, envelope(SUCCESS, "success", returnGoods.get(idOf(form.get("returnId")))));
        } else if (path.endsWith("/order/returnEms")) {
            // One parcel for the returns in "retId" (comma list); each must be a known return not sent back yet.
            List<Long> ids = new ArrayList<>();
            for (String id : form.getOrDefault("retId", "").split(",")) ids.add(idOf(id.trim()));
            for (long id : ids) {
                boolean known = returnGoods.containsKey(id) || returnGoods.values().stream().anyMatch(r -> ((List<?>) r.getOrDefault("list", List.of()))
                        .stream().anyMatch(o -> String.valueOf(id).equals(String.valueOf(((Map<?, ?>) o).get("returnId")))));
                if (!known || returnShipments.containsKey(id)) {
                    reply(ex, 200, envelope(300041, "return not found or already sent", null));
                    return;
                }
            }
            for (long id : ids) returnShipments.put(id, Map.of("emsId", form.getOrDefault("emsId", ""), "emsNo", form.getOrDefault("emsNo", "")));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/return/list")) {
            List<Map<String, Object>> all = returns.getOrDefault(idOf(form.get("loginId")), List.of());
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(all.size(), (Math.max(1, Integer.parseInt(form.getOrDefault("page", "1"))) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))))));
        } else if (path.endsWith("/bargain/detail")) {
            Map<String, Object> bargain = bargains.get(idOf(form.get("procId")));
            reply(ex, 200, envelope(SUCCESS, "success", bargain == null ? null : Map.of("bargainDetail", bargain)));
        } else if (path.endsWith("/bargain/handle")) {
            // status 0 agrees, 1 refuses; only a pending bargain (bargainStatus 0) can be answered.
            Map<String, Object> bargain = bargains.get(idOf(form.get("procId")));
            @SuppressWarnings("unchecked")
            Map<String, Object> info = bargain == null ? null : (Map<String, Object>) bargain.get("bargainInfo");
            if (info == null || ((Number) info.get("bargainStatus")).intValue() != 0) {
                reply(ex, 200, envelope(300031, "bargain already handled", null));
                return;
            }
            info.put("bargainStatus", "0".equals(form.get("status")) ? 1 : 2);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/consign/api/common/logistics")) {
            Map<String, Object> trace = logistics.get(query.get("type") + ":" + query.get("id"));
            reply(ex, 200, envelope(SUCCESS, "success", trace));
        } else if (path.endsWith("/user/checkCode")) {
            String mobile = form.getOrDefault("mobile", "");
            String code = form.get("code");
            if (code == null || !sentCodes.remove(mobile, code)) {
                reply(ex, 200, envelope(WRONG_CODE, "verify code error", null));
                return;
            }
            verifiedMobiles.add(mobile);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/user/checkVCode")) {
            // Sign-up checks the code without using it up: /user/register takes it.
            String code = form.get("code");
            boolean sent = code != null && code.equals(sentCodes.get(form.getOrDefault("mobile", "")));
            reply(ex, 200, sent ? envelope(SUCCESS, "success", null) : envelope(WRONG_CODE, "verify code error", null));
        } else if (path.endsWith("/user/register")) {
            String mobile = form.getOrDefault("mobile", "");
            String code = form.get("code");
            if (users.values().stream().anyMatch(u -> mobile.equals(u.get("mobile")))) {
                reply(ex, 200, envelope(400, "mobile already registered", null));
            } else if (code == null || !sentCodes.remove(mobile, code)) {
                reply(ex, 200, envelope(WRONG_CODE, "verify code error", null));
            } else {
                long id = Math.abs((long) mobile.hashCode()) + 1;
                Map<String, Object> user = new ConcurrentHashMap<>();
                user.put("id", id);
                user.put("mobile", mobile);
                user.put("nickName", defaultNickName(mobile));
                user.put("setPassword", true);
                users.put(id, user);
                passwordHashes.put(id, passwordHash(form.getOrDefault("password", "")));
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("userInfo", user)));
            }
        } else if (path.endsWith("/retrieve/reset")) {
            // A new password for the account of a number whose code was just checked, once.
            String mobile = form.getOrDefault("mobile", "");
            String password = form.getOrDefault("password", "");
            Map<String, Object> user = users.values().stream().filter(u -> mobile.equals(u.get("mobile"))).findFirst().orElse(null);
            if (user == null || !verifiedMobiles.remove(mobile)) {
                reply(ex, 200, envelope(WRONG_CODE, "verify the mobile first", null));
            } else if (password.isEmpty() || !password.equals(form.get("rePassword"))) {
                reply(ex, 200, envelope(400, "passwords differ", null));
            } else {
                passwordHashes.put(((Number) user.get("id")).longValue(), passwordHash(password));
                user.put("setPassword", true);
                reply(ex, 200, envelope(SUCCESS, "success", null));
            }
        } else if (path.endsWith("/user/changeMobile")) {
            Map<String, Object> user = users.get(idOf(form.get("loginId")));
            String mobile = form.getOrDefault("mobile", "");
            String code = form.get("code");
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
            } else if (code == null || !sentCodes.remove(mobile, code)) {
                reply(ex, 200, envelope(WRONG_CODE, "verify code error", null));
            } else {
                user.put("mobile", mobile);
                reply(ex, 200, envelope(SUCCESS, "success", null));
            }
        } else if (path.endsWith("/user/bindMobile")) {
            // A third-party sign-in joins the account of the mobile (a new one if none), once its code is proved.
            String mobile = form.getOrDefault("mobile", "");
            String code = form.get("code");
            if (code == null || !sentCodes.remove(mobile, code)) {
                reply(ex, 200, envelope(WRONG_CODE, "verify code error", null));
                return;
            }
            Map<String, Object> user = users.values().stream().filter(u -> mobile.equals(u.get("mobile"))).findFirst().orElse(null);
            if (user == null) {
                user = new ConcurrentHashMap<>();
                user.put("id", Math.abs((long) mobile.hashCode()) + 1);
                user.put("mobile", mobile);
                users.put(((Number) user.get("id")).longValue(), user);
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("source", Integer.valueOf(form.getOrDefault("source", "0")));
            account.put("nickName", form.get("nickName"));
            boundAccounts.computeIfAbsent(((Number) user.get("id")).longValue(), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(account);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("userInfo", user)));
        } else if (path.endsWith("/user/thirdBindList") || path.endsWith("/user/thirdUnBind")) {
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> bound = boundAccounts.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            if (path.endsWith("/user/thirdUnBind")) {
                bound.removeIf(a -> String.valueOf(a.get("source")).equals(form.get("source")));
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(bound))));
        } else if (path.endsWith("/message/feedbackType")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(feedbackTypes))));
        } else if (path.endsWith("/message/feedback")) {
            if (form.getOrDefault("content", "").isEmpty()) {
                reply(ex, 200, envelope(400, "content is empty", null));
                return;
            }
            Map<String, String> feedback = new LinkedHashMap<>();
            feedback.put("loginId", form.get("loginId"));
            feedback.put("content", form.get("content"));
            feedback.put("type", form.get("type"));
            feedbacks.add(feedback);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/c2c/feedback")) {
            if (!users.containsKey(idOf(form.get("loginId")))) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, String> feedback = new LinkedHashMap<>();
            for (String key : new String[]{"loginId", "id", "content", "images"}) feedback.put(key, form.get(key));
            c2cFeedbacks.add(feedback);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/bargain/appealDetail")) {
            Map<String, Object> appeal = appeals.get(idOf(form.get("retId")));
            if (appeal == null || !String.valueOf(appeal.get("productId")).equals(form.get("productId"))) {
                reply(ex, 200, envelope(400, "no such appeal", null));
                return;
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("procInfo", appeal.get("procInfo"));
            detail.put("returnInfo", appeal.get("returnInfo"));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("appealDetail", detail)));
        } else if (path.endsWith("/packSell/undercarriage") || path.endsWith("/packSell/putOnSale")
                || path.endsWith("/packSell/cancelDelivery") || path.endsWith("/packSell/giveUp")) {
            // One of the signed-in seller's consigned items (packSellSaleOrders) by "procId", or by the sale's "orderId" for
            // cancelDelivery. A C2C item (source 14) on sale (status 5, or 38 with a buyer's offer) goes off sale and its
            // bargaining closes (undercarriage); one off sale (8) whose review passed ("result" not 0) goes on sale again
            // (putOnSale); one sold and waiting to be sent (39) has its sale called off and goes off sale (cancelDelivery).
            // An item that failed its appraisal (33) is given up to the platform: it closes (44) and may be deleted (giveUp).
            long seller = idOf(form.get("loginId"));
            if (!users.containsKey(seller)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            String action = path.substring(path.lastIndexOf('/') + 1);
            boolean byOrder = "cancelDelivery".equals(action);
            String wanted = form.getOrDefault(byOrder ? "orderId" : "procId", "");
            Map<String, Object> item = packSellSaleOrders.getOrDefault(seller, List.of()).stream()
                    .filter(o -> String.valueOf(o.get(byOrder ? "orderId" : "id")).equals(wanted)).findFirst().orElse(null);
            if (item == null) {
                reply(ex, 200, envelope(400, "商品不存在", null));
                return;
            }
            String status = String.valueOf(item.get("status"));
            boolean c2c = "14".equals(String.valueOf(item.get("source")));
            boolean allowed = "undercarriage".equals(action) ? c2c && ("5".equals(status) || "38".equals(status))
                    : "putOnSale".equals(action) ? c2c && "8".equals(status) && !"0".equals(String.valueOf(item.getOrDefault("result", 0)))
                    : byOrder ? c2c && "39".equals(status) : "33".equals(status);
            if (!allowed) {
                reply(ex, 200, envelope(400, "宝贝当前状态不能这样操作", null));
                return;
            }
            if ("putOnSale".equals(action)) {
                item.put("status", 5);
                item.put("listType", 8);
                item.put("itemStatusDesc", "在售中");
            } else if ("giveUp".equals(action)) {
                item.put("status", 44);
                item.put("listType", 15);
                item.put("itemStatusDesc", "已放弃");
                item.put("isDelete", true);
            } else {
                item.put("status", 8);
                item.put("listType", 15);
                item.put("itemStatusDesc", "已下架");
                item.remove("orderId");
                item.remove("isAppoint");
                item.remove("appointId");
                Map<String, Object> bargaining = productBargains.get(idOf(String.valueOf(item.get("id"))));
                if (bargaining != null) {
                    bargaining.put("openBargain", false);
                    ((List<?>) bargaining.get("list")).clear();
                }
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/packSell/quitTag") || path.endsWith("/packSell/deleteProductTag")) {
            // One of the signed-in seller's products (userProducts, "procId") leaves tag "tagId" (loses its "18:tagId" filter
            // pair), from the product's tag page (quitTag) or a tag's add-products page (deleteProductTag); "itemId" is the
            // product's entry in the tag as joinTagDetail and productsForTag hand it out (the tag's id).
            long userId = idOf(form.get("loginId"));
            long procId = idOf(form.get("procId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            boolean own = userProducts.getOrDefault(userId, List.of()).stream().anyMatch(p -> ((Number) p.get("id")).longValue() == procId);
            java.util.Set<String> joined = productPaths.get(procId);
            if (!own || joined == null || !form.getOrDefault("itemId", "").equals(form.get("tagId")) || !joined.remove("18:" + form.get("tagId"))) {
                reply(ex, 200, envelope(400, "该商品未加入此话题标签", null));
                return;
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/packOffSell/applyReturn")) {
            // The signed-in seller asks an item of a pack-off order (filt_detail, by "filtId") that is on sale (op_status 203)
            // back to one of the seller's addresses ("addressId"). One put on sale less than 30 days ago costs
            // packOffReturnCareFee, of which the wallet pays what it can with useWallet=1. With nothing left to pay the wallet
            // is charged and the item waits to be sent back (210); otherwise the return waits 30 minutes for the rest to be
            // paid (212: need_pay 1, pay_id, pay_price), which isRePay=1 asks for again; after that the item is on sale again.
            long userId = idOf(form.get("loginId"));
            Map<String, Object> user = users.get(userId);
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, Object> item = null;
            for (Map<String, Object> order : packOffOrders.values()) {
                for (Map<String, Object> i : (List<Map<String, Object>>) order.getOrDefault("filt_detail", List.of())) {
                    if (String.valueOf(i.get("filt_id")).equals(form.get("filtId"))) item = i;
                }
            }
            boolean ownAddress = addresses.getOrDefault(userId, List.of()).stream().anyMatch(a -> String.valueOf(a.get("id")).equals(form.get("addressId")));
            if (item == null || !ownAddress) {
                reply(ex, 200, envelope(400, item == null ? "商品不存在" : "请填写退回地址", null));
                return;
            }
            int op = ((Number) item.get("op_status")).intValue();
            Map<String, Object> pay = (Map<String, Object>) item.get("returnPay");
            long now = System.currentTimeMillis();
            if (op == 212 && pay != null && now >= ((Number) item.get("payDeadline")).longValue()) {
                item.put("op_status", op = 203);
                item.remove("returnPay");
                pay = null;
            }
            if ("1".equals(form.get("isRePay"))) {
                reply(ex, 200, op == 212 && pay != null ? envelope(SUCCESS, "success", Map.of("returnPay", pay))
                        : envelope(400, "没有待支付的退回", null));
                return;
            }
            if (op != 203) {
                reply(ex, 200, envelope(400, "宝贝当前不能退回", null));
                return;
            }
            long putOn = money(item.getOrDefault("first_puton_time", 0)).longValue();
            java.math.BigDecimal fee = putOn > 0 && now - putOn * 1000 < 30L * 24 * 60 * 60 * 1000 ? packOffReturnCareFee : java.math.BigDecimal.ZERO;
            java.math.BigDecimal wallet = money(user.getOrDefault("wallet", "0"));
            java.math.BigDecimal used = "1".equals(form.get("useWallet")) ? wallet.min(fee) : java.math.BigDecimal.ZERO;
            java.math.BigDecimal rest = fee.subtract(used);
            long id = lastPackOffReturnId.incrementAndGet();
            item.put("returnAddressId", form.get("addressId"));
            pay = new LinkedHashMap<>();
            if (rest.signum() == 0) {
                user.put("wallet", wallet.subtract(used).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                item.put("op_status", 210);
                item.put("return_order_id", id);
                item.put("return_reason", "卖家申请退回");
                pay.put("need_pay", 0);
            } else {
                item.put("op_status", 212);
                item.put("payDeadline", now + 30 * 60_000L);
                pay.put("need_pay", 1);
                pay.put("pay_id", id);
                pay.put("pay_price", rest);
                pay.put("pay_type", 0);
                item.put("returnPay", pay);
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("returnPay", pay)));
        } else if (path.endsWith("/order/returnDetail")) {
            Map<String, Object> ret = returnDetails.get(idOf(form.get("rid")));
            reply(ex, 200, ret == null ? envelope(400, "no such return", null) : envelope(SUCCESS, "success", ret));
        } else if (path.endsWith("/userCenter/modifyUserInfomation")) {
            // A new nickname or brief waits for review: the user's info shows it as reviewing.
            Map<String, Object> user = users.get(idOf(form.get("loginId")));
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            if (form.containsKey("nickName")) user.put("reviewingNickName", form.get("nickName"));
            if (form.containsKey("brief")) user.put("reviewingIntro", form.get("brief"));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/packSell/createList")) {
            Map<String, List<Map<String, Object>>> byState = new LinkedHashMap<>();
            for (String state : new String[] {"review", "result", "reject"}) byState.put(state, new ArrayList<>());
            for (Map<String, Object> p : packSellSubmitted.getOrDefault(idOf(form.get("loginId")), new ArrayList<>())) {
                byState.get(String.valueOf(p.get("state"))).add(p);
            }
            Map<String, Object> created = new LinkedHashMap<>(byState);
            created.put("reviewCount", byState.get("review").size());
            created.put("passCount", byState.get("result").size());
            created.put("noPassCount", byState.get("reject").size());
            created.put("totalCount", byState.get("review").size() + byState.get("result").size() + byState.get("reject").size());
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("packSellCreate", created)));
        } else if (path.endsWith("/packSell/tradeProgress") || path.endsWith("/packOffSell/adjustPrice")) {
            // An item of a pack-off order (filt_detail) by its filt_id: its progress, or a new sell price.
            Map<String, Object> item = null;
            for (Map<String, Object> order : packOffOrders.values()) {
                for (Map<String, Object> i : (List<Map<String, Object>>) order.getOrDefault("filt_detail", new ArrayList<>())) {
                    if (String.valueOf(i.get("filt_id")).equals(form.get("filtId"))) item = i;
                }
            }
            if (item == null) {
                reply(ex, 200, envelope(400, "no such item", null));
            } else if (path.endsWith("/adjustPrice")) {
                item.put("sell_price", Float.parseFloat(form.getOrDefault("price", "0")));
                reply(ex, 200, envelope(SUCCESS, "success", null));
            } else {
                Map<String, Object> progress = new LinkedHashMap<>();
                progress.put("recieve_status", item.getOrDefault("recieve_status", 0));
                progress.put("op_status", item.get("op_status"));
                progress.put("user_gain", String.valueOf(item.get("user_gain")));
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("tradeProgress", progress)));
            }
        } else if (path.endsWith("/packSell/confirmDeliver")) {
            String expressNo = form.getOrDefault("expressNo", "");
            if (expressNo.isEmpty() || packSellDelivered.putIfAbsent(idOf(form.get("appointId")), expressNo) != null) {
                reply(ex, 200, envelope(400, "already delivered", null));
                return;
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/packSell/productInfo") || path.endsWith("/packSell/productLogs") || path.endsWith("/product/setBargainStatus")) {
            // One of the signed-in seller's consigned items ("id", or "productId" for setBargainStatus): its trade page's
            // head (the item's row, its product info and, while on sale, the bargain step: "开启议价" until bargaining is open),
            // a page of its log rows, or switching bargaining on (status 1) or off (0) for an item on sale; the switch is the
            // one /packSell/switchBargain and queryBargainList keep in productBargains.
            long seller = idOf(form.get("loginId"));
            long id = idOf(form.getOrDefault("id", form.get("productId")));
            Map<String, Object> item = packSellSaleOrders.getOrDefault(seller, List.of()).stream()
                    .filter(o -> String.valueOf(o.get("id")).equals(String.valueOf(id))).findFirst().orElse(null);
            if (!users.containsKey(seller) || item == null) {
                reply(ex, 200, envelope(!users.containsKey(seller) ? NOT_SIGNED_IN : 400, "no such product", null));
                return;
            }
            boolean onSale = "8".equals(String.valueOf(item.get("listType")));
            if (path.endsWith("/setBargainStatus")) {
                String status = form.getOrDefault("status", "");
                if (!onSale || !("0".equals(status) || "1".equals(status))) {
                    reply(ex, 200, envelope(400, onSale ? "bad status" : "宝贝不在售，无法议价", null));
                    return;
                }
                productBargains.computeIfAbsent(id, k -> {
                    Map<String, Object> b = new ConcurrentHashMap<>();
                    b.put("list", new java.util.concurrent.CopyOnWriteArrayList<>());
                    return b;
                }).put("openBargain", "1".equals(status));
                reply(ex, 200, envelope(SUCCESS, "success", null));
            } else if (path.endsWith("/productLogs")) {
                List<Map<String, Object>> logs = packSellProductLogs.getOrDefault(id, List.of());
                int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
                int from = Math.min(logs.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(logs.subList(from, Math.min(logs.size(), from + size))))));
            } else {
                boolean open = Boolean.TRUE.equals(productBargains.getOrDefault(id, Map.of()).get("openBargain"));
                String listType = String.valueOf(item.get("listType"));
                Map<String, Object> proc = new LinkedHashMap<>();
                proc.put("id", id);
                proc.put("brand", item.get("brand"));
                proc.put("name", item.get("type"));
                proc.put("sellPrice", item.getOrDefault("sellPrice", "0"));
                proc.put("statusDesc", item.get("itemStatusDesc"));
                proc.put("inSale", onSale);
                proc.put("willPutOn", "5".equals(listType));
                proc.put("sold", "10".equals(listType));
                proc.put("putOn", onSale || "10".equals(listType));
                proc.put("opBargain", open);
                Map<String, Object> row = new LinkedHashMap<>(item);
                row.put("isOpenBargain", open ? 1 : 0);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("item", row);
                info.put("procInfo", proc);
                if (onSale) {
                    Map<String, Object> node = new LinkedHashMap<>();
                    node.put("title", open ? "议价已开启" : "开启议价，更快卖出");
                    node.put("content", open ? "买家出价后会通知你，由你决定是否接受" : "开启后买家可以向你出价");
                    node.put("buttonList", open ? List.of() : List.of(Map.of("type", 10, "style", 2, "name", "开启议价", "done", false)));
                    info.put("nodeRow", node);
                }
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("info", info)));
            }
        } else if (path.endsWith("/user/uploadBackground")) {
            // The signed-in user's home page background: one picture (part "pic"); the page then hands it as "background".
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId) || form.get("pic") == null || form.get("pic").isEmpty()) {
                reply(ex, 200, envelope(users.containsKey(userId) ? 400 : NOT_SIGNED_IN, "no picture or not signed in", null));
                return;
            }
            Map<String, Object> page = homePages.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
            String url = "background/" + userId + "/" + form.get("pic");
            page.put("background", url);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("background", Map.of("url", url))));
        } else if (path.endsWith("/site/shareContent")) {
            // The texts and links to share a page: type 1 a brand's page (brandId, one of brands), counting its products on
            // sale; other pages have no share content here.
            Map<String, Object> brand = "1".equals(form.get("type")) ? brands.get(idOf(form.get("brandId"))) : null;
            if (brand == null) {
                reply(ex, 200, envelope(400, "no share content", null));
                return;
            }
            String brandId = String.valueOf(idOf(form.get("brandId")));
            long onSale = products.values().stream().map(p -> p.get("detail")).filter(d -> d instanceof Map)
                    .filter(d -> brandId.equals(String.valueOf(((Map<?, ?>) d).get("brandId")))).count();
            String name = String.valueOf(brand.getOrDefault("enName", "")) + " " + brand.getOrDefault("cnName", "");
            String link = baseUrl() + "/brand/" + brandId;
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("link", link);
            share.put("imgUrl", brand.getOrDefault("brandLogo", ""));
            share.put("frTitle", name.trim() + " 品牌馆");
            share.put("frContent", onSale + " 件" + name.trim() + "在售");
            share.put("circleContent", name.trim() + " 品牌馆：" + onSale + " 件在售");
            share.put("wbTitle", name.trim() + " 品牌馆");
            share.put("wbContent", onSale + " 件" + name.trim() + "在售 " + link);
            share.put("wbLink", link);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("share", share)));
        } else if (path.endsWith("/site/changeUmToken")) {
            // The signed-in user's device reports its push token.
            long userId = idOf(form.get("loginId"));
            String token = form.getOrDefault("umToken", "");
            if (!users.containsKey(userId) || token.isEmpty()) {
                reply(ex, 200, envelope(users.containsKey(userId) ? 400 : NOT_SIGNED_IN, "no token or not signed in", null));
                return;
            }
            pushTokens.put(userId, token);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/site/getQrCode")) {
            // A mini-program code for page "path" with its scene (the unsecretId when sent, else the phaseId): a QR code
            // of "path?scene=<scene, URL-encoded>" drawn as a PNG, kept by the image host; its URL goes out as "qr_code".
            String page = query.getOrDefault("path", "");
            String unsecretId = query.getOrDefault("unsecretId", "");
            String scene = unsecretId.isEmpty() ? query.getOrDefault("phaseId", "") : unsecretId;
            if (page.isEmpty() || scene.isEmpty()) {
                reply(ex, 200, envelope(400, page.isEmpty() ? "no page path" : "no scene", null));
                return;
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(
                        page + "?scene=" + java.net.URLEncoder.encode(scene, StandardCharsets.UTF_8),
                        com.google.zxing.BarcodeFormat.QR_CODE, 280, 280,
                        Map.of(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8", com.google.zxing.EncodeHintType.MARGIN, 2));
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                        java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
                for (int y = 0; y < matrix.getHeight(); y++) {
                    for (int x = 0; x < matrix.getWidth(); x++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                    }
                }
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (com.google.zxing.WriterException e) {
                reply(ex, 200, envelope(400, "cannot encode: " + e.getMessage(), null));
                return;
            }
            String picturePath = "/pictures/qr-" + qrCodes.incrementAndGet() + ".png";
            productPictures.put(picturePath, png.toByteArray());
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("qr_code", baseUrl() + picturePath)));
        } else if (path.endsWith("/order/commitDeliver")) {
            // The seller's waybill for an order: kept on the order (expressId, expressNo, cartIds, appointId).
            Map<String, Object> order = buyOrders.get(idOf(form.get("orderId")));
            if (order == null || form.getOrDefault("expressNo", "").isEmpty()) {
                reply(ex, 200, envelope(400, "no such order", null));
                return;
            }
            for (String key : new String[] {"expressId", "expressNo", "cartIds", "appointId"}) order.put(key, form.getOrDefault(key, ""));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/wallet/withdrawCount")) {
            reply(ex, 200, envelope(SUCCESS, "success", withdrawalsLeft.getOrDefault(idOf(form.get("loginId")), 0)));
        } else if (path.endsWith("/wallet/enterRecord")) {
            // type 1: income still coming in (subtypes 1, 5, 8 with logStatus 0); type 0: the other income records.
            boolean coming = "1".equals(form.get("type"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : walletRecords.getOrDefault(idOf(form.get("loginId")), new ArrayList<>())) {
                boolean pending = List.of(1, 5, 8).contains(r.get("logSubType")) && Integer.valueOf(0).equals(r.getOrDefault("logStatus", 0));
                if (Integer.valueOf(0).equals(r.get("logType")) && pending == coming) all.add(r);
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(all.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))))));
        } else if (path.endsWith("/user/app/v1/money/moneyList")) {
            Map<String, Object> account = pointAccounts.get(idOf(form.get("loginId")));
            if (account == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Object> all = (List<Object>) account.getOrDefault("list", new ArrayList<>());
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(all.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> page = new LinkedHashMap<>(account);
            page.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            reply(ex, 200, envelope(SUCCESS, "success", page));
        } else if (path.contains("/evaluate/")) {
            // Lists come back as the first value of "data", as the Volley client reads them.
            Map<String, Object> category = null;
            for (Map<String, Object> c : evaluateCategories) {
                if (String.valueOf(c.get("typeId")).equals(form.get("categoryId"))) category = c;
            }
            Map<String, Object> series = evaluateSeries.get(idOf(form.get("seriesId")));
            Object list;
            if (path.endsWith("/evaluate/categories")) {
                List<Map<String, Object>> tops = new ArrayList<>();
                for (Map<String, Object> c : evaluateCategories) {
                    Map<String, Object> top = new LinkedHashMap<>(c);
                    top.remove("childList");
                    top.remove("degrees");
                    tops.add(top);
                }
                list = tops;
            } else if (path.endsWith("/evaluate/categoryList") || path.endsWith("/evaluate/degreeList")) {
                list = category == null ? List.of() : category.getOrDefault(path.endsWith("/categoryList") ? "childList" : "degrees", List.of());
            } else if (path.endsWith("/evaluate/seriesList")) {
                String brandId = form.getOrDefault("brandId", "0");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> one : new java.util.TreeMap<>(evaluateSeries).values()) {
                    if (!String.valueOf(one.get("categoryId")).equals(form.get("categoryId"))) continue;
                    if ("0".equals(brandId) || brandId.equals(String.valueOf(one.get("brandId")))) found.add(one);
                }
                list = found;
            } else if (path.endsWith("/evaluate/shareData")) {
                if (evaluateShare.isEmpty()) {
                    reply(ex, 200, envelope(SUCCESS, "success", null));
                    return;
                }
                Map<String, Object> share = new LinkedHashMap<>(evaluateShare);
                share.put("isShare", evaluateShareRewarded.contains(idOf(form.get("loginId"))) ? 1 : 0);
                list = share;
            } else if (path.endsWith("/evaluate/sizeList")) {
                list = series == null ? List.of() : series.getOrDefault("sizes", List.of());
            } else if (path.endsWith("/evaluate/result")) {
                if (category == null) {
                    reply(ex, 200, envelope(400, "no such category", null));
                    return;
                }
                // The detail names what was asked for: the series (or the sub-category) and the size.
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("categoryName", category.get("typeName"));
                for (Object child : (List<?>) category.getOrDefault("childList", List.of())) {
                    if (String.valueOf(((Map<?, ?>) child).get("id")).equals(form.get("secondCategoryId"))) detail.put("categoryName", ((Map<?, ?>) child).get("name"));
                }
                if (series != null) {
                    detail.put("image", series.get("seriesImage"));
                    detail.put("brandName", series.get("brandName"));
                    detail.put("seriesName", series.get("seriesName"));
                    for (Object size : (List<?>) series.getOrDefault("sizes", List.of())) {
                        if (String.valueOf(((Map<?, ?>) size).get("yardId")).equals(form.get("sizeId"))) detail.put("yardName", ((Map<?, ?>) size).get("yardName"));
                    }
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("evaluateId", "EV" + lastEvaluateId.incrementAndGet());
                result.put("detail", detail);
                long seller = idOf(form.get("loginId"));
                if (seller != 0 && sellFirstCoupon.containsKey("image")
                        && buybackOrders.values().stream().noneMatch(o -> String.valueOf(seller).equals(String.valueOf(o.get("userId"))))) {
                    result.put("sellFirstTipImage", sellFirstCoupon.get("image"));
                }
                list = result;
            } else {
                reply(ex, 404, envelope(404, "no such endpoint: " + path, null));
                return;
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", list)));
        } else if (path.endsWith("/product/zhierPriceDetail") || path.endsWith("/product/joinZhierPrice")) {
            Map<String, Object> pricing = zhierPrices.get(idOf(form.get("procId")));
            if (pricing == null) {
                reply(ex, 200, envelope(400, "no such product", null));
            } else if (path.endsWith("/zhierPriceDetail")) {
                reply(ex, 200, envelope(SUCCESS, "success", pricing));
            } else if (Boolean.TRUE.equals(pricing.get("isJoin"))) {
                reply(ex, 200, envelope(400, "already joined", null));
            } else {
                pricing.put("isJoin", true);
                pricing.put("joinDays", 0);
                reply(ex, 200, envelope(SUCCESS, "success", null));
            }
        } else if (path.endsWith("/user/homePage")) {
            long userId = idOf(form.get("userId"));
            long viewer = idOf(form.get("loginId"));
            Map<String, Object> page = homePages.get(userId);
            if (page == null) {
                reply(ex, 200, envelope(400, "用户不存在", null));
                return;
            }
            Map<String, Object> home = new LinkedHashMap<>(page);
            home.put("userId", userId);
            home.put("userType", viewer == userId ? 0 : follows.getOrDefault(viewer, java.util.Set.of()).contains(userId) ? 2 : 1);
            home.put("userFansNum", follows.values().stream().filter(f -> f.contains(userId)).count());
            home.put("userAttentionNum", follows.getOrDefault(userId, java.util.Set.of()).size());
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("homePage", home)));
        } else if (path.endsWith("/user/attention")) {
            long viewer = idOf(form.get("loginId"));
            if (!users.containsKey(viewer)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            java.util.Set<Long> mine = follows.computeIfAbsent(viewer, k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(form.get("type"))) mine.add(idOf(form.get("targetId"))); else mine.remove(idOf(form.get("targetId")));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/consign/api/express/self/commit") || path.endsWith("/consign/api/order/saleMember/save")
                || path.endsWith("/packOffSell/productId") || path.endsWith("/packSell/deleteProduct")) {
            // handle() is near the JVM's 64 KB limit for one method's code: these are served by serveSendingAndSaleCode.
            serveSendingAndSaleCode(ex, path, form);
        } else if (path.endsWith("/consign/api/brand/remind/msg") || path.endsWith("/consign/api/product/publish")) {
            serveSelfSendPublish(ex, path, query, form);
        } else if (path.endsWith("/user/productList") || path.endsWith("/user/attentionList")) {
            long userId = idOf(form.get("userId"));
            List<Map<String, Object>> all = new ArrayList<>();
            if (path.endsWith("/user/productList")) {
                all.addAll(userProducts.getOrDefault(userId, List.of()));
            } else {
                // type 1: whom userId follows; 2: who follows userId. attentionType 1: the viewer follows that row's user.
                java.util.Set<Long> viewerFollows = follows.getOrDefault(idOf(form.get("loginId")), java.util.Set.of());
                for (long id : new java.util.TreeSet<>("1".equals(form.get("type")) ? follows.getOrDefault(userId, java.util.Set.of())
                        : follows.entrySet().stream().filter(e -> e.getValue().contains(userId)).map(Map.Entry::getKey).collect(java.util.stream.Collectors.toSet()))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userId", id);
                    row.put("userNickname", homePages.getOrDefault(id, Map.of()).get("userNickname"));
                    row.put("attentionType", viewerFollows.contains(id) ? 1 : 0);
                    all.add(row);
                }
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(all.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", all.subList(from, Math.min(all.size(), from + size)))));
        } else if (path.endsWith("/user/occupation") || path.endsWith("/user/saveOccupation")) {
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            if (path.endsWith("/user/saveOccupation")) {
                userCareers.put(userId, gson.fromJson(form.getOrDefault("occupation", "{}"), Map.class));
                reply(ex, 200, envelope(SUCCESS, "success", null));
                return;
            }
            // A career (and its child) comes back "selected" when the user saved that child under it.
            Map<String, Object> saved = userCareers.getOrDefault(userId, Map.of());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> career : careers) {
                Object chosen = saved.get(String.valueOf(career.get("value")));
                List<Map<String, Object>> children = new ArrayList<>();
                for (Object child : (List<?>) career.get("child")) {
                    Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) child);
                    row.put("selected", chosen instanceof List && ((List<?>) chosen).stream().anyMatch(v -> ((Number) v).intValue() == ((Number) row.get("value")).intValue()));
                    children.add(row);
                }
                Map<String, Object> copy = new LinkedHashMap<>(career);
                copy.put("selected", chosen != null);
                copy.put("child", children);
                list.add(copy);
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", list)));
        } else if (path.endsWith("/packSell/productsForTag") || path.endsWith("/packSell/joinTag")) {
            // The signed-in seller's products (userProducts) offered for tag tagId; joining one gives it the tag's "18:tagId" filter pair.
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            String tagPath = "18:" + form.get("tagId");
            if (path.endsWith("/joinTag")) {
                for (String id : form.getOrDefault("procIds", "").split(",")) {
                    if (!id.isEmpty()) productPaths.computeIfAbsent(Long.valueOf(id), k -> ConcurrentHashMap.newKeySet()).add(tagPath);
                }
                reply(ex, 200, envelope(SUCCESS, "success", null));
                return;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> product : userProducts.getOrDefault(userId, List.of())) {
                long id = ((Number) product.get("id")).longValue();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("procId", id);
                row.put("procName", product.get("name"));
                row.put("procBrandName", product.get("brand"));
                row.put("procSellPrice", product.get("price"));
                row.put("reason", productPaths.getOrDefault(id, java.util.Set.of()).contains(tagPath) ? "已加入该话题标签" : null);
                // The tags the product joined, which the seller may remove it from (/packSell/deleteProductTag).
                List<Map<String, Object>> joined = new ArrayList<>();
                for (Map<String, Object> tag : tags.values()) {
                    if (productPaths.getOrDefault(id, java.util.Set.of()).contains("18:" + tag.get("tagId"))) {
                        Map<String, Object> entry = new LinkedHashMap<>();
                        entry.put("tagId", tag.get("tagId"));
                        entry.put("itemId", tag.get("tagId"));
                        entry.put("tagName", tag.get("title"));
                        joined.add(entry);
                    }
                }
                row.put("tagData", joined);
                rows.add(row);
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(rows.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", rows.subList(from, Math.min(rows.size(), from + size)))));
        } else if (path.endsWith("/user/app/v1/attention/dynamics")) {
            // One card per user the signed-in user follows (type 2): their name and the products they sell.
            List<Map<String, Object>> cards = new ArrayList<>();
            for (long id : new java.util.TreeSet<>(follows.getOrDefault(idOf(form.get("loginId")), java.util.Set.of()))) {
                List<Map<String, Object>> selling = userProducts.getOrDefault(id, List.of());
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("type", 2);
                card.put("name", homePages.getOrDefault(id, Map.of()).get("userNickname"));
                card.put("putOnNumber", selling.size());
                card.put("productList", selling);
                cards.add(card);
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
            int from = Math.min(cards.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", cards.subList(from, Math.min(cards.size(), from + size)))));
        } else if (path.endsWith("/product/guessYouLike")) {
            // One page of the guessed products, each as {"tabProduct": {...}}.
            List<Map<String, Object>> found = new ArrayList<>();
            for (Long id : guesses) {
                Map<String, Object> product = products.get(id);
                if (product != null) found.add(Map.of("tabProduct", productInfo((Map<?, ?>) product.get("detail"))));
            }
            int size = Integer.parseInt(form.getOrDefault("size", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))))));
        } else if (path.endsWith("/product/hundredRecommend")) {
            // The tabs, and the hot products of the asked page keyed by its randPage.
            String randPage = form.getOrDefault("randPage", "");
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Long id : hundredHot.getOrDefault(randPage, List.of())) {
                Map<String, Object> product = products.get(id);
                if (product != null) hot.add(new LinkedHashMap<>((Map<String, Object>) product.get("detail")));
            }
            Map<String, Object> hotList = new LinkedHashMap<>();
            hotList.put("productList", Map.of(randPage, hot));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("menuList", new ArrayList<>(hundredTabs));
            data.put("hotList", hotList);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/product/hundredList")) {
            // One page of the products matching every "key:value;" pair of the tab's "ppath".
            List<String> wanted = new ArrayList<>();
            for (String pair : form.getOrDefault("ppath", "").split(";")) if (!pair.isBlank()) wanted.add(pair.trim());
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : new java.util.TreeMap<>(products).entrySet()) {
                if (productPaths.getOrDefault(e.getKey(), java.util.Set.of()).containsAll(wanted)) found.add(new LinkedHashMap<>((Map<String, Object>) e.getValue().get("detail")));
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/promotion/app/v1/promotion/list")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(promotions))));
        } else if (path.endsWith("/product/limitPromotionDetail")) {
            // The tabs, and the products the user has lately put in the cart ("近期加购浏览").
            List<Map<String, Object>> carted = new ArrayList<>();
            for (Map<String, Object> row : carts.getOrDefault(idOf(form.get("loginId")), List.of())) carted.add(productInfo(row));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("menuList", new ArrayList<>(limitPromotionMenus));
            data.put("productInfoList", carted);
            data.put("viewProcNum", carted.size());
            data.put("tipAppVoList", List.of());
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/promotion/app/v1/promotion/conveneInfo") || path.endsWith("/promotion/app/v1/promotion/join")) {
            Map<String, Object> convene = convenes.get(idOf(form.get("productConveneId")));
            if (convene == null) {
                reply(ex, 200, envelope(404, "no such promotion call", null));
                return;
            }
            if (path.endsWith("/conveneInfo")) {
                reply(ex, 200, envelope(SUCCESS, "success", convene));
                return;
            }
            // Joining takes one of the call's own discounts, for the product the call is for.
            Map<String, Object> info = (Map<String, Object>) convene.get("conveneInfo");
            String promotionId = form.getOrDefault("promotionId", "");
            boolean offered = ((List<Map<String, Object>>) info.get("promotions")).stream().anyMatch(p -> promotionId.equals(String.valueOf(p.get("promotionId"))));
            boolean sameProduct = form.getOrDefault("productId", "").equals(String.valueOf(((Map<?, ?>) convene.get("productInfo")).get("productId")));
            if (!offered || !sameProduct) {
                reply(ex, 200, envelope(400, "no such discount for this product", null));
                return;
            }
            info.put("promotionId", Long.valueOf(promotionId));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/product/discountTopData")) {
            // The billboard with its banner products' details; the app's Volley client reads the first value of "data".
            Map<String, Object> board = new LinkedHashMap<>(discountBillboard);
            List<Map<String, Object>> top = new ArrayList<>();
            for (Object id : (List<?>) board.getOrDefault("topIds", List.of())) {
                Map<String, Object> product = products.get(((Number) id).longValue());
                if (product != null) top.add(new LinkedHashMap<>((Map<String, Object>) product.get("detail")));
            }
            board.remove("topIds");
            board.put("top_list", top);
            board.put("list", List.of());
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("topData", board)));
        } else if (path.endsWith("/consign/api/seller/notify/event")) {
            // The signed-in seller's notify event, recorded with its time.
            long seller = idOf(form.get("loginId"));
            if (!users.containsKey(seller)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Long> events = sellerNotifyEvents.computeIfAbsent(seller, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            events.add(System.currentTimeMillis());
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("userId", seller, "events", events.size())));
        } else if (path.endsWith("/return/order/onSaleReturn/calculate") || path.endsWith("/return/order/onSaleReturn/create")) {
            // Taking the signed-in seller's on-sale item (productId) back: its freight and appraisal fee less what is waived; with
            // isUseWallet=1 the wallet pays what it can and thirdPayAmount is the rest. create makes the return order: with nothing
            // left to pay the wallet is charged and the item leaves the sale (listType 15); otherwise it waits 30 minutes for payment.
            long seller = idOf(form.get("loginId"));
            Map<String, Object> user = users.get(seller);
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            long productId = idOf(form.get("productId"));
            Map<String, Object> item = null;
            for (Map<String, Object> o : packSellSaleOrders.getOrDefault(seller, List.of())) {
                if (String.valueOf(o.get("id")).equals(String.valueOf(productId)) && "8".equals(String.valueOf(o.get("listType")))) item = o;
            }
            Map<String, Object> terms = onSaleReturnTerms.get(productId);
            if (item == null || terms == null) {
                reply(ex, 200, envelope(400, "该商品不在售，不能退回", null));
                return;
            }
            long now = System.currentTimeMillis();
            boolean waiting = onSaleReturns.values().stream().anyMatch(r -> Long.valueOf(productId).equals(r.get("productId"))
                    && Integer.valueOf(1).equals(r.get("status")) && ((Number) r.get("payDeadline")).longValue() > now);
            if (waiting) {
                reply(ex, 200, envelope(400, "该商品已申请退回，请去支付", null));
                return;
            }
            java.math.BigDecimal ship = money(terms.getOrDefault("shipMoney", "0"));
            java.math.BigDecimal freeShip = money(terms.getOrDefault("freeShipMoney", "0")).min(ship);
            java.math.BigDecimal identify = money(terms.getOrDefault("identifyMoney", "0"));
            java.math.BigDecimal freeIdentify = money(terms.getOrDefault("freeIdentifyMoney", "0")).min(identify);
            java.math.BigDecimal total = ship.subtract(freeShip).add(identify.subtract(freeIdentify));
            java.math.BigDecimal wallet = money(user.getOrDefault("wallet", "0"));
            java.math.BigDecimal used = "1".equals(form.get("isUseWallet")) ? wallet.min(total) : java.math.BigDecimal.ZERO;
            java.math.BigDecimal third = total.subtract(used);
            Map<String, Object> amount = new LinkedHashMap<>();
            amount.put("originalShipMoney", ship);
            amount.put("freeShipMoney", freeShip);
            amount.put("shipMoney", ship.subtract(freeShip));
            amount.put("originalIdentifyMoney", identify);
            amount.put("freeIdentifyMoney", freeIdentify);
            amount.put("identifyMoney", identify.subtract(freeIdentify));
            amount.put("totalMoney", total);
            amount.put("walletAmount", wallet);
            amount.put("useWalletMoney", used);
            amount.put("thirdPayAmount", third);
            amount.put("logisticsCompanyName", terms.getOrDefault("logisticsCompanyName", ""));
            amount.put("useRightTag", "");
            amount.put("useRightDesc", "");
            amount.put("freightText", "");
            amount.put("appraisalFeeText", "");
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("id", productId);
            product.put("sku", item.getOrDefault("sku", ""));
            List<?> images = (List<?>) item.getOrDefault("images", List.of());
            product.put("image", images.isEmpty() ? "" : images.get(0));
            product.put("brandName", item.getOrDefault("brand", ""));
            product.put("categoryName", item.getOrDefault("category", ""));
            if (path.endsWith("/calculate")) {
                Map<String, Object> trial = new LinkedHashMap<>();
                trial.put("amountInfo", amount);
                trial.put("productInfo", product);
                trial.put("oneClickReLunch", terms.getOrDefault("relistText", ""));
                reply(ex, 200, envelope(SUCCESS, "success", trial));
                return;
            }
            Map<String, Object> address = gson.fromJson(form.getOrDefault("returnAddressInfo", "{}"), Map.class);
            if (address == null || String.valueOf(address.getOrDefault("userName", "")).isEmpty()
                    || String.valueOf(address.getOrDefault("phone", "")).isEmpty() || String.valueOf(address.getOrDefault("detailAddress", "")).isEmpty()) {
                reply(ex, 200, envelope(400, "请填写退回地址", null));
                return;
            }
            long id = lastOnSaleReturnId.incrementAndGet();
            Map<String, Object> order = new ConcurrentHashMap<>();
            order.put("sellerId", seller);
            order.put("productId", productId);
            order.put("sku", String.valueOf(item.getOrDefault("sku", "")));
            order.put("amountInfo", amount);
            order.put("productInfo", product);
            order.put("addressInfo", address);
            if (third.signum() == 0) {
                user.put("wallet", wallet.subtract(used).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                item.put("listType", 15);
                order.put("status", 2);
                order.put("payDeadline", now);
            } else {
                order.put("status", 1);
                order.put("payDeadline", now + 30 * 60_000L);
            }
            item.put("retId", String.valueOf(id));
            onSaleReturns.put(id, order);
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("id", id);
            pay.put("payTimeout", third.signum() == 0 ? 0 : 30 * 60);
            pay.put("payType", 0);
            pay.put("sku", order.get("sku"));
            pay.put("waitPayAmount", third);
            reply(ex, 200, envelope(SUCCESS, "success", pay));
        } else if (path.endsWith("/return/order/onSaleReturn/againPayDetail")) {
            // The signed-in seller's on-sale return (returnOrderId) that still waits for payment, to pay it: what create worked out,
            // the return address and what is left to pay, with the seconds left.
            Map<String, Object> order = onSaleReturns.get(idOf(form.get("returnOrderId")));
            long now = System.currentTimeMillis();
            if (order == null || !String.valueOf(order.get("sellerId")).equals(form.get("loginId"))) {
                reply(ex, 200, envelope(400, "退回单不存在", null));
                return;
            } else if (!Integer.valueOf(1).equals(order.get("status"))) {
                reply(ex, 200, envelope(400, "该退回单已支付", null));
                return;
            } else if (((Number) order.get("payDeadline")).longValue() <= now) {
                reply(ex, 200, envelope(400, "该退回单已超时关闭", null));
                return;
            }
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("id", idOf(form.get("returnOrderId")));
            pay.put("payTimeout", (((Number) order.get("payDeadline")).longValue() - now) / 1000);
            pay.put("payType", 0);
            pay.put("sku", order.get("sku"));
            pay.put("waitPayAmount", ((Map<String, Object>) order.get("amountInfo")).get("thirdPayAmount"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("addressInfo", order.get("addressInfo"));
            detail.put("payInfo", pay);
            detail.put("amountInfo", order.get("amountInfo"));
            detail.put("productInfo", order.get("productInfo"));
            detail.put("oneClickReLunch", "");
            reply(ex, 200, envelope(SUCCESS, "success", detail));
        } else if (path.endsWith("/return/order/onSaleReturn/oneKeyAgainShelve")) {
            // Keeping the signed-in seller's on-sale item (productId) on sale at the lower brokerage its return offered; the offer
            // is used up. The new brokerage is the answer.
            long seller = idOf(form.get("loginId"));
            Map<String, Object> item = null;
            for (Map<String, Object> o : packSellSaleOrders.getOrDefault(seller, List.of())) {
                if (String.valueOf(o.get("id")).equals(form.get("productId")) && "8".equals(String.valueOf(o.get("listType")))) item = o;
            }
            Map<String, Object> terms = onSaleReturnTerms.get(idOf(form.get("productId")));
            if (item == null || terms == null || !terms.containsKey("relistText")) {
                reply(ex, 200, envelope(400, "该商品没有续卖佣金优惠", null));
                return;
            }
            item.put("brokerage", String.valueOf(terms.get("relistBrokerage")));
            terms.remove("relistText");
            terms.remove("relistBrokerage");
            reply(ex, 200, envelope(SUCCESS, "success", String.valueOf(item.get("brokerage"))));
        } else if (path.endsWith("/product/todayUpdateAttention")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("title", todayUpdateLines.getOrDefault(idOf(form.get("loginId")), ""))));
        } else if (path.endsWith("/user/setPrivacy") || path.endsWith("/user/setSizePrivacy")) {
            // Stores the privacy flag the app sends ("privacy" or "sizePrivacy") on the signed-in account.
            Map<String, Object> user = users.get(idOf(form.get("loginId")));
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            String key = path.endsWith("/user/setPrivacy") ? "privacy" : "sizePrivacy";
            user.put(key, Integer.valueOf(form.getOrDefault(key, "0")));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/appoint/getAppointInfo")) {
            Map<String, Object> appointment = sfAppointments.get(idOf(form.get("appointId")));
            reply(ex, 200, appointment == null ? envelope(400, "no such appointment", null) : envelope(SUCCESS, "success", Map.of("appointInfo", appointment)));
        } else if (path.endsWith("/appointPickup/appointSchedule")) {
            reply(ex, 200, envelope(SUCCESS, "success", new ArrayList<>(sfPickupDays)));
        } else if (path.endsWith("/appoint/getReceiverAddress")) {
            // The buyer's address of a C2C order, as the order keeps it.
            Map<String, Object> order = buyOrders.get(idOf(form.get("orderId")));
            if (order == null) {
                reply(ex, 200, envelope(400, "no such order", null));
                return;
            }
            Map<String, Object> buyer = new LinkedHashMap<>();
            buyer.put("name", order.get("consignee"));
            buyer.put("mobile", order.get("mobile"));
            buyer.put("address", order.get("address"));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("receiverAddress", buyer)));
        } else if (path.endsWith("/appoint/createAppoint")) {
            // A new appointment for the products (cartIds) from the pickup address, kept in sfAppointments.
            if (form.getOrDefault("cartIds", "").isEmpty() || idOf(form.get("addressId")) <= 0) {
                reply(ex, 200, envelope(400, "no products or address", null));
                return;
            }
            long appointId = 8000 + sfAppointments.size() + random.nextInt(1000);
            Map<String, Object> appointment = new ConcurrentHashMap<>();
            appointment.put("appointId", appointId);
            for (String key : new String[] {"cartIds", "orderId", "addressId", "appointTime", "isQuicklyPickUp"}) appointment.put(key, form.getOrDefault(key, ""));
            appointment.put("enableModify", 1);
            sfAppointments.put(appointId, appointment);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("result", Map.of("appointId", appointId, "appointDate", form.getOrDefault("appointTime", "")))));
        } else if (path.endsWith("/appoint/cancelAppoint")) {
            boolean cancelled = sfAppointments.remove(idOf(form.get("appointId"))) != null;
            reply(ex, 200, cancelled ? envelope(SUCCESS, "success", null) : envelope(400, "no such appointment", null));
        } else if (path.endsWith("/consign/api/express/reserve/info")) {
            Map<String, Object> reserve = expressReserves.get(idOf(query.get("appointId")));
            reply(ex, 200, reserve == null ? envelope(400, "no such reserve", null) : envelope(SUCCESS, "success", reserve));
        } else if (path.endsWith("/consign/api/express/reserve/cancel")) {
            boolean cancelled = expressReserves.remove(idOf(form.get("appointId"))) != null;
            reply(ex, 200, cancelled ? envelope(SUCCESS, "success", null) : envelope(400, "no such reserve", null));
        } else if (path.endsWith("/consign/api/express/list")) {
            reply(ex, 200, envelope(SUCCESS, "success", new ArrayList<>(expressCompanies)));
        } else if (path.endsWith("/appoint/modifyAppoint")) {
            // Moves a waiting SF pickup to another of the user's addresses and slot. Once SF has taken it (enableModify 0)
            // it stays as it is; the slot must be one on offer (or the one it already has), and "date" follows the slot.
            Map<String, Object> appointment = sfAppointments.get(idOf(form.get("appointId")));
            if (appointment == null) {
                reply(ex, 200, envelope(400, "no such appointment", null));
                return;
            }
            if (!"1".equals(String.valueOf(appointment.get("enableModify")))) {
                reply(ex, 200, envelope(400, "顺丰已接单，不能修改预约", null));
                return;
            }
            long addressId = idOf(form.get("addressId"));
            Map<String, Object> pickup = addresses.getOrDefault(idOf(form.get("loginId")), List.of()).stream()
                    .filter(a -> a.get("id") instanceof Number && ((Number) a.get("id")).longValue() == addressId).findFirst().orElse(null);
            String slot = form.getOrDefault("appointTime", "");
            Object date = slot.equals(String.valueOf(appointment.get("appointTime"))) ? appointment.get("date") : null;
            for (Map<String, Object> day : sfPickupDays) {
                for (Object time : (List<?>) day.getOrDefault("times", List.of())) {
                    if (slot.equals(String.valueOf(((Map<?, ?>) time).get("value")))) date = day.get("name") + " " + ((Map<?, ?>) time).get("name");
                }
            }
            if (pickup == null || slot.isEmpty() || date == null) {
                reply(ex, 200, envelope(400, pickup == null ? "请选择取件地址" : "该时间不可预约", null));
                return;
            }
            appointment.put("appointTime", slot);
            appointment.put("date", date);
            appointment.put("isQuicklyPickUp", form.getOrDefault("isQuicklyPickUp", "0"));
            appointment.put("addressId", String.valueOf(addressId));
            appointment.put("sendAddressId", addressId);
            appointment.put("sendUser", form.getOrDefault("consignee", ""));
            appointment.put("sendPhone", form.getOrDefault("mobile", ""));
            appointment.put("sendDetail", form.getOrDefault("address", ""));
            String[][] regions = {{"province", "sendProvince"}, {"city", "sendCity"}, {"district", "sendDistrict"}};
            for (String[] region : regions) {
                Object named = pickup.get(region[0]) instanceof Map ? ((Map<?, ?>) pickup.get(region[0])).get("name") : null;
                appointment.put(region[1], named == null ? "" : named);
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("result", Map.of("appointId", appointment.get("appointId"), "appointDate", date))));
        } else if (path.endsWith("/user/brandAttention")) {
            long viewer = idOf(form.get("loginId"));
            if (!users.containsKey(viewer)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            java.util.Set<Long> mine = brandFollows.computeIfAbsent(viewer, k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(form.get("type"))) mine.add(idOf(form.get("brandId"))); else mine.remove(idOf(form.get("brandId")));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/wish/list/check/limit") || path.endsWith("/wish/list/name/generate") || path.endsWith("/wish/list/create")) {
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> mine = wishLists.computeIfAbsent(idOf(form.get("loginId")), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            if (path.endsWith("/check/limit")) {
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("isAllow", mine.size() < wishListLimit ? 1 : 0)));
            } else if (path.endsWith("/name/generate")) {
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("wishName", "心愿清单" + (mine.size() + 1))));
            } else if (mine.size() >= wishListLimit || form.getOrDefault("name", "").isBlank()) {
                reply(ex, 200, envelope(400, "cannot create wish list", null));
            } else {
                Map<String, Object> wish = new LinkedHashMap<>();
                wish.put("wishListId", lastWishListId.incrementAndGet());
                wish.put("wishListName", form.get("name"));
                wish.put("keyword", form.getOrDefault("keyword", ""));
                wish.put("wishListFilterStr", form.getOrDefault("filterStr", ""));
                mine.add(0, wish);
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("wishListId", wish.get("wishListId"))));
            }
        } else if (path.endsWith("/wish/list/init/options")) {
            reply(ex, 200, envelope(SUCCESS, "success", wishOptions));
        } else if (path.endsWith("/wish/list/detail") || path.endsWith("/wish/list/refresh") || path.endsWith("/wish/list/update")) {
            String wishId = form.getOrDefault("wishListId", "");
            Map<String, Object> wish = wishLists.getOrDefault(idOf(form.get("loginId")), List.of()).stream()
                    .filter(w -> wishId.equals(String.valueOf(w.get("wishListId")))).findFirst().orElse(null);
            if (wish != null && path.endsWith("/update")) {
                wish.put("wishListName", form.getOrDefault("name", ""));
                wish.put("keyword", form.getOrDefault("keyword", ""));
                wish.put("wishListFilterStr", form.getOrDefault("filterStr", ""));
            }
            reply(ex, 200, wish == null ? envelope(404, "no such wish list", null)
                    : envelope(SUCCESS, "success", path.endsWith("/detail") ? wish : null));
        } else if (path.endsWith("/wish/list/product/search")) {
            // The products whose name or brand holds "keyword" and that carry every "key:value;" pair of "pPath".
            String key = form.getOrDefault("keyword", "").trim().toLowerCase(java.util.Locale.ROOT);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : new java.util.TreeMap<>(products).entrySet()) {
                Map<?, ?> detail = (Map<?, ?>) e.getValue().get("detail");
                boolean hits = (detail.get("name") + " " + detail.get("brand")).toLowerCase(java.util.Locale.ROOT).contains(key);
                for (String pair : form.getOrDefault("pPath", "").split(";")) {
                    hits &= pair.isBlank() || productPaths.getOrDefault(e.getKey(), java.util.Set.of()).contains(pair.trim());
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", detail.get("id"));
                info.put("name", detail.get("name"));
                info.put("brandName", detail.get("brand"));
                if (hits) found.add(Map.of("product", info));
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/account/update")) {
            // Edits one of the signed-in user's payout accounts in place and hands it back.
            Map<String, Object> account = payoutAccounts.getOrDefault(idOf(form.get("loginId")), List.of()).stream()
                    .filter(a -> String.valueOf(a.get("id")).equals(form.get("id"))).findFirst().orElse(null);
            if (account == null) {
                reply(ex, 200, envelope(404, "no such account", null));
                return;
            }
            account.put("bankNo", form.getOrDefault("bankNo", ""));
            account.put("realName", form.getOrDefault("realName", ""));
            account.put("openRegion", form.getOrDefault("region", ""));
            account.put("openBranch", form.getOrDefault("branch", ""));
            account.put("openBankName", form.getOrDefault("branch", ""));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("account", account)));
        } else if (path.endsWith("/account/add")) {
            // A signed-in user's new payout account; the Volley client reads the first value of "data".
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            if (form.getOrDefault("bankNo", "").isEmpty() || form.getOrDefault("realName", "").isEmpty()) {
                reply(ex, 200, envelope(400, "account and name are required", null));
                return;
            }
            List<Map<String, Object>> accounts = payoutAccounts.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("id", accounts.stream().mapToInt(a -> ((Number) a.get("id")).intValue()).max().orElse(0) + 1);
            account.put("type", Integer.valueOf(form.getOrDefault("type", "0")));
            account.put("bank", Integer.valueOf(form.getOrDefault("bank", "0")));
            bankTypes.stream().filter(b -> String.valueOf(b.get("bankId")).equals(String.valueOf(account.get("bank"))))
                    .findFirst().ifPresent(b -> account.put("bankName", b.get("name")));
            account.put("bankNo", form.get("bankNo"));
            account.put("realName", form.get("realName"));
            account.put("openRegion", form.getOrDefault("region", ""));
            // The app sends its account's openBankName (the branch it opened at) as "branch".
            account.put("openBranch", form.getOrDefault("branch", ""));
            account.put("openBankName", form.getOrDefault("branch", ""));
            account.put("isDefault", accounts.isEmpty() ? 1 : 0);
            accounts.add(account);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("account", account)));
        } else if (path.endsWith("/packSell/saleList")) {
            String type = form.getOrDefault("type", "0");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> o : packSellSaleOrders.getOrDefault(idOf(form.get("loginId")), new ArrayList<>())) {
                if ("0".equals(type) || type.equals(String.valueOf(o.get("listType")))) found.add(o);
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)))));
        } else if (path.endsWith("/order/subPurchase")) {
            // Resale adds the bought product to the signed-in user's cart ("加单") and names its cart row.
            List<Map<String, Object>> cart = carts.get(idOf(form.get("loginId")));
            if (cart == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Long.valueOf(form.getOrDefault("productId", "0")));
            row.put("cartId", lastCartId.incrementAndGet());
            row.put("orderId", Long.valueOf(form.getOrDefault("orderId", "0")));
            cart.add(row);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("ext_code", 1);
            result.put("wellPrice", form.getOrDefault("remark", ""));
            result.put("cartId", String.valueOf(row.get("cartId")));
            result.put("isGoBindRebate", false);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("subPurchase", result)));
        } else if (path.endsWith("/user/applyC2cSell")) {
            // Files the user's application for trial-sell (C2C) permission on the account: 1 = under review.
            Map<String, Object> account = users.get(idOf(form.get("loginId")));
            if (account == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            account.put("c2cApplyStatus", 1);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("applyStatus", 1)));
        } else if (path.endsWith("/coupon/getBindableProducts")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : returnBrokerProducts.getOrDefault(idOf(form.get("loginId")), List.of())) {
                if (!p.containsKey("couponId")) found.add(p);
            }
            int size = Integer.parseInt(form.getOrDefault("size", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))))));
        } else if (path.endsWith("/coupon/bindProduct")) {
            // Binds one of the user's own coupons to one of the user's bindable products.
            long user = idOf(form.get("loginId"));
            String couponId = form.getOrDefault("couponId", "0");
            String productId = form.getOrDefault("productId", "0");
            Map<String, Object> coupon = coupons.getOrDefault(user, List.of()).stream()
                    .filter(c -> couponId.equals(String.valueOf(c.get("id")))).findFirst().orElse(null);
            Map<String, Object> product = returnBrokerProducts.getOrDefault(user, List.of()).stream()
                    .filter(p -> productId.equals(String.valueOf(p.get("productId"))) && !p.containsKey("couponId")).findFirst().orElse(null);
            if (coupon == null || product == null) {
                reply(ex, 200, envelope(400, "券或商品不可绑定", null));
                return;
            }
            product.put("couponId", coupon.get("id"));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of()));
        } else if (path.endsWith("/packSell/joinTagDetail")) {
            // One of the signed-in seller's products (userProducts) with the tags it joined ("18:tagId" pairs), and every tag it may join.
            long procId = idOf(form.get("procId"));
            Map<String, Object> product = userProducts.getOrDefault(idOf(form.get("loginId")), List.of()).stream()
                    .filter(p -> ((Number) p.get("id")).longValue() == procId).findFirst().orElse(null);
            if (product == null) {
                reply(ex, 200, envelope(400, "商品不存在", null));
                return;
            }
            java.util.Set<String> joined = productPaths.getOrDefault(procId, java.util.Set.of());
            List<Map<String, Object>> tagData = new ArrayList<>();
            List<Map<String, Object>> joinable = new ArrayList<>();
            for (Map<String, Object> tag : tags.values()) {
                boolean in = joined.contains("18:" + tag.get("tagId"));
                if (in) tagData.add(Map.of("tagId", tag.get("tagId"), "itemId", tag.get("tagId"), "tagName", tag.get("title")));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("tagId", tag.get("tagId"));
                row.put("title", tag.get("title"));
                row.put("isJoin", in ? 1 : 0);
                joinable.add(row);
            }
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("procId", procId);
            vo.put("procName", product.get("name"));
            vo.put("brandName", product.get("brand"));
            vo.put("tagNum", tagData.size());
            vo.put("tagData", tagData);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("buybackFilterVo", vo);
            detail.put("joinTopicTagVos", joinable);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("joinTagDetail", detail)));
        } else if (path.endsWith("/order/returnReasonList")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(returnReasons))));
        } else if (path.endsWith("/kf/api/common/consult/entrance")) {
            // A JSON body: the entrance of consult scene "sceneId"; a scene with none set answers no microApp.
            Map<String, Object> json = body.startsWith("{") ? gson.fromJson(body, Map.class) : Map.of();
            Map<String, Object> entrance = new LinkedHashMap<>();
            entrance.put("microApp", consultEntrances.get(String.valueOf(json.getOrDefault("sceneId", ""))));
            reply(ex, 200, envelope(SUCCESS, "success", entrance));
        } else if (path.endsWith("/live/app/v1/live/signature")) {
            reply(ex, 200, liveChatSignIn(query.get("clientId")));
        } else if (path.endsWith("/live/app/v1/live/home/live/layer")) {
            // Every live scene on air now (sceneStatus 1), by id, as a room's list of all lives shows them; the asking room
            // ("sceneId") is among them while it is on air, and the app marks it as the one watched.
            List<Map<String, Object>> living = new ArrayList<>();
            liveScenes.keySet().stream().sorted().filter(id -> liveScenes.get(id).get("sceneStatus") instanceof Number
                    && ((Number) liveScenes.get(id).get("sceneStatus")).intValue() == 1).forEach(id -> {
                Map<String, Object> scene = liveScenes.get(id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("liveScenesId", id);
                row.put("liveScenesName", scene.getOrDefault("sceneName", ""));
                row.put("liveScenesStatus", scene.get("sceneStatus"));
                row.put("chiefAnnouncerName", scene.getOrDefault("anchorName", ""));
                row.put("chiefAnnouncerAvatarUrl", scene.getOrDefault("accountAvatar", ""));
                row.put("bannerUrl", scene.getOrDefault("coverImgUrl", ""));
                row.put("livingUrl", scene.getOrDefault("pullStreamUrl", ""));
                living.add(row);
            });
            Map<String, Object> layer = new LinkedHashMap<>();
            layer.put("livingList", living);
            reply(ex, 200, envelope(SUCCESS, "success", layer));
        } else if (path.endsWith("/order/returnList")) {
            // No such return: success with no data.
            Map<String, Object> detail = buyReturnOrders.get(idOf(form.get("id")));
            reply(ex, 200, envelope(SUCCESS, "success", detail == null ? null : Map.of("returnDetail", detail)));
        } else if (path.endsWith("/delivery/list")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(expressCompanies))));
        } else if (path.endsWith("/consign/returnInfo")) {
            // The app reads the whole of "data" as the return info; none known: success with no data.
            reply(ex, 200, envelope(SUCCESS, "success", consignReturnInfos.get(idOf(form.get("filtId")))));
        } else if (path.endsWith("/payment/payUrl")) {
            Map<String, String> attempt = new LinkedHashMap<>();
            for (String key : List.of("loginId", "id", "type", "method")) attempt.put(key, form.getOrDefault(key, ""));
            payAttempts.add(attempt);
            reply(ex, 200, envelope(300061, "payment unavailable", null));
        } else if (path.endsWith("/buyback/deliver")) {
            if (!users.containsKey(idOf(form.get("loginId")))) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Map<String, String> sent = new LinkedHashMap<>();
            sent.put("emsId", form.getOrDefault("emsId", ""));
            sent.put("emsNo", form.getOrDefault("emsNo", ""));
            sent.put("transCoupon", form.getOrDefault("transCoupon", ""));
            buybackDeliveries.put(idOf(form.get("id")), sent);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/address/generate") || path.endsWith("/address/modify") || path.endsWith("/address/delete")) {
            // generate adds an address, modify rewrites the one of that "id", delete removes it; a new default clears the others.
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> book = addresses.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            Map<String, Object> address = path.endsWith("/generate") ? new ConcurrentHashMap<>() : book.stream()
                    .filter(a -> String.valueOf(a.get("id")).equals(form.get("id"))).findFirst().orElse(null);
            if (address == null) {
                reply(ex, 200, envelope(400, "no such address", null));
                return;
            }
            if (path.endsWith("/delete")) {
                book.remove(address);
                reply(ex, 200, envelope(SUCCESS, "success", null));
                return;
            }
            List<?> level = addressRegions;
            for (String key : new String[] {"province", "city", "district"}) {
                Map<?, ?> region = level.stream().map(r -> (Map<?, ?>) r)
                        .filter(r -> String.valueOf(r.get("id")).equals(form.get(key + "Id"))).findFirst().orElse(null);
                if (region == null) {
                    reply(ex, 200, envelope(400, "no such " + key, null));
                    return;
                }
                address.put(key, Map.of("id", region.get("id"), "name", region.get("name")));
                level = region.get("childList") == null ? List.of() : (List<?>) region.get("childList");
            }
            for (String key : new String[] {"consignee", "phone", "mobile", "address"}) address.put(key, form.getOrDefault(key, ""));
            int isDefault = Integer.parseInt(form.getOrDefault("isDefault", "0"));
            if (isDefault == 1) book.forEach(a -> a.put("isDefault", 0));
            address.put("isDefault", isDefault);
            if (!address.containsKey("id")) {
                address.put("id", lastAddressId.incrementAndGet());
                book.add(address);
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/region/list")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("regionList", new ArrayList<>(addressRegions))));
        } else if (path.endsWith("/bank/list")) {
            // The Volley client reads a list, like a single object, as the first value of "data".
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("banks", new ArrayList<>(bankTypes))));
        } else if (path.endsWith("/cps/api/feedback/empty/submit")) {
            // A JSON body: the signed-in user's score (1..3) of business "businessId" in scene "scene" (9: a live room, whose
            // id must be a known live scene); kept with its extras, answered with the feedback's id.
            Map<String, Object> json = body.startsWith("{") ? gson.fromJson(body, Map.class) : Map.of();
            long viewer = idOf(String.valueOf(json.getOrDefault("loginId", "")));
            String scene = String.valueOf(json.getOrDefault("scene", ""));
            long businessId = idOf(String.valueOf(json.getOrDefault("businessId", "")));
            int score;
            try {
                score = Integer.parseInt(String.valueOf(json.getOrDefault("score", "")).trim());
            } catch (NumberFormatException e) {
                score = 0;
            }
            if (!users.containsKey(viewer)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
            } else if (score < 1 || score > 3) {
                reply(ex, 200, envelope(400, "no such score", null));
            } else if (!"9".equals(scene) || !liveScenes.containsKey(businessId)) {
                reply(ex, 200, envelope(404, "no such live", null));
            } else {
                Map<String, Object> feedback = new LinkedHashMap<>();
                feedback.put("id", satisfactionFeedback.size() + 1);
                feedback.put("userId", viewer);
                feedback.put("scene", scene);
                feedback.put("businessId", businessId);
                feedback.put("score", score);
                feedback.put("param", String.valueOf(json.getOrDefault("param", "")));
                feedback.put("type", String.valueOf(json.getOrDefault("type", "")));
                satisfactionFeedback.add(feedback);
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("feedbackId", feedback.get("id"))));
            }
        } else if (path.endsWith("/bank/userCard")) {
            // The signed-in user's payout accounts (all types, or the one "type" asked for), each with its bank's name.
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> a : payoutAccounts.getOrDefault(idOf(form.get("loginId")), List.of())) {
                if (form.containsKey("type") && !form.get("type").equals(String.valueOf(a.get("type")))) continue;
                Map<String, Object> card = new LinkedHashMap<>(a);
                bankTypes.stream().filter(b -> String.valueOf(b.get("bankId")).equals(String.valueOf(a.get("bank"))))
                        .findFirst().ifPresent(b -> card.put("bankName", b.get("name")));
                cards.add(card);
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("cards", cards)));
        } else if (path.endsWith("/bank/setDefault") || path.endsWith("/bank/unBindCard")) {
            // setDefault makes the named account the user's only default; unBindCard removes it.
            List<Map<String, Object>> accounts = payoutAccounts.getOrDefault(idOf(form.get("loginId")), List.of());
            Map<String, Object> account = accounts.stream().filter(a -> String.valueOf(a.get("id")).equals(form.get("id"))).findFirst().orElse(null);
            if (account == null) {
                reply(ex, 200, envelope(404, "no such account", null));
                return;
            }
            if (path.endsWith("/bank/unBindCard")) accounts.remove(account);
            else for (Map<String, Object> a : accounts) a.put("isDefault", a == account ? 1 : 0);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/wallet/withdraw")) {
            // Pays "amount" of the user's wallet to one of the user's accounts ("cardId") once the SMS code sent to the user's mobile matches.
            long userId = idOf(form.get("loginId"));
            Map<String, Object> user = users.get(userId);
            Map<String, Object> card = payoutAccounts.getOrDefault(userId, List.of()).stream()
                    .filter(a -> String.valueOf(a.get("id")).equals(form.get("cardId"))).findFirst().orElse(null);
            double amount = Double.parseDouble(form.getOrDefault("amount", "0"));
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
            } else if (card == null) {
                reply(ex, 200, envelope(404, "no such account", null));
            } else if (form.get("vCode") == null || !sentCodes.remove(String.valueOf(user.get("mobile")), form.get("vCode"))) {
                reply(ex, 200, envelope(WRONG_CODE, "verify code error", null));
            } else if (amount <= 0 || amount > Double.parseDouble(String.valueOf(user.getOrDefault("wallet", "0")))) {
                reply(ex, 200, envelope(400, "balance not enough", null));
            } else {
                user.put("wallet", String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(String.valueOf(user.get("wallet"))) - amount));
                withdrawalsLeft.computeIfPresent(userId, (k, n) -> Math.max(0, n - 1));
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("logId", System.nanoTime());
                record.put("logTime", System.currentTimeMillis() / 1000);
                record.put("logType", 1);
                record.put("logSubType", 6);
                record.put("logMoney", amount);
                record.put("logStatus", 0);
                record.put("logDesc", Integer.valueOf(2).equals(card.get("type")) ? "提现到支付宝" : "提现到银行卡");
                record.put("cardData", card);
                walletRecords.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, record);
                reply(ex, 200, envelope(SUCCESS, "success", null));
            }
        } else if (path.endsWith("/consign/api/activity/call/detail") || path.endsWith("/consign/api/activity/join")) {
            // A call with the signed-in seller's products: those waiting to join it and those that joined.
            Map<String, Object> call = activityCalls.get(idOf(path.endsWith("/detail") ? query.get("conveneId") : form.get("conveneId")));
            long seller = idOf(path.endsWith("/detail") ? query.get("loginId") : form.get("loginId"));
            if (call == null) {
                reply(ex, 200, envelope(404, "no such activity", null));
                return;
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> item : (List<Map<String, Object>>) call.get("items")) {
                if (((Number) item.get("sellerId")).longValue() == seller) mine.add(item);
            }
            if (path.endsWith("/join")) {
                List<String> ids = List.of(form.getOrDefault("productIds", "").split(","));
                List<Map<String, Object>> joining = new ArrayList<>();
                for (Map<String, Object> item : mine) {
                    if (ids.contains(String.valueOf(item.get("productId"))) && !Boolean.TRUE.equals(item.get("joined"))) joining.add(item);
                }
                if (joining.size() != ids.size()) {
                    reply(ex, 200, envelope(400, "商品不可参加该活动", null));
                    return;
                }
                joining.forEach(item -> item.put("joined", true));
                reply(ex, 200, envelope(SUCCESS, "success", null));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>(call);
            data.remove("items");
            data.put("conveneId", idOf(query.get("conveneId")));
            List<Map<String, Object>> waiting = new ArrayList<>();
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> item : mine) (Boolean.TRUE.equals(item.get("joined")) ? joined : waiting).add(item);
            data.put("waitJoinItems", waiting);
            data.put("haveJoinItems", joined);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/home/interest/brandList")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("brandInfoList", new ArrayList<>(interestBrands))));
        } else if (path.endsWith("/user/brandAttention/batchAttention")) {
            // A JSON body: the signed-in user follows every brand of "brandIds" (comma-joined).
            Map<String, Object> json = body.startsWith("{") ? gson.fromJson(body, Map.class) : Map.of();
            long viewer = idOf(String.valueOf(json.getOrDefault("loginId", "")));
            String brandIds = String.valueOf(json.getOrDefault("brandIds", ""));
            if (!users.containsKey(viewer) || brandIds.isBlank()) {
                reply(ex, 200, envelope(users.containsKey(viewer) ? 400 : NOT_SIGNED_IN, users.containsKey(viewer) ? "no brands" : "not signed in", null));
                return;
            }
            java.util.Set<Long> mine = brandFollows.computeIfAbsent(viewer, k -> ConcurrentHashMap.newKeySet());
            for (String id : brandIds.split(",")) mine.add(idOf(id.trim()));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/product/likePhotoVideoList")) {
            // One page of a user's like photo wall; the first page starts at the group of wall entry "id".
            List<Map<String, Object>> wall = likePhotoWalls.getOrDefault(idOf(form.get("userId")), List.of());
            int start = 0;
            for (int i = 0; i < wall.size(); i++) if (String.valueOf(wall.get(i).get("id")).equals(form.get("id"))) start = i;
            int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
            int from = Math.min(wall.size(), start + (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(wall.subList(from, Math.min(wall.size(), from + size))))));
        } else if (path.endsWith("/user/likeGifts")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("likeGifts", Map.of("giftList", new ArrayList<>(likeGifts)))));
        } else if (path.endsWith("/user/like")) {
            // The signed-in user likes "toUserId" with one of the gifts on offer.
            long viewer = idOf(form.get("loginId"));
            boolean offered = likeGifts.stream().anyMatch(g -> String.valueOf(g.get("id")).equals(form.get("giftId")));
            if (!users.containsKey(viewer) || !offered) {
                reply(ex, 200, users.containsKey(viewer) ? envelope(400, "no such gift", null) : envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            likesReceived.computeIfAbsent(idOf(form.get("toUserId")), k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                    .add(Map.of("fromUserId", viewer, "giftId", idOf(form.get("giftId"))));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/user/likePhotos")) {
            // One page of a user's like album: each wall group's photos (type 1) or videos (type 2), or all (0).
            String type = form.getOrDefault("type", "0");
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> group : likePhotoWalls.getOrDefault(idOf(form.get("userId")), List.of())) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> item : (List<Map<String, Object>>) group.get("itemList")) {
                    if ("0".equals(type) || type.equals(String.valueOf(item.get("type")))) {
                        items.add(Map.of("itemId", item.get("itemId"), "pictureUrl", item.getOrDefault("pictureUrl", ""), "video", Integer.valueOf(2).equals(item.get("type"))));
                    }
                }
                if (!items.isEmpty()) groups.add(Map.of("id", group.get("id"), "publishTime", group.getOrDefault("publishTime", 0L), "itemList", items));
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
            int from = Math.min(groups.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("likePhotos", Map.of("list", new ArrayList<>(groups.subList(from, Math.min(groups.size(), from + size)))))));
        } else if (path.endsWith("/product/similarProducts")) {
            // One page of the other products of the same brand as "productId".
            Map<String, Object> of = products.get(idOf(form.get("productId")));
            Object brand = of == null ? null : ((Map<?, ?>) of.get("detail")).get("brand");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : new java.util.TreeMap<>(products).entrySet()) {
                Map<?, ?> detail = (Map<?, ?>) e.getValue().get("detail");
                if (brand != null && detail != null && brand.equals(detail.get("brand")) && e.getKey() != idOf(form.get("productId"))) found.add(new LinkedHashMap<>((Map<String, Object>) detail));
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("similar", data)));
        } else if (path.endsWith("/packSell/uploadImage")) {
            // One picture (part "pic") of the signed-in seller; the answer names where it is kept.
            if (!users.containsKey(idOf(form.get("loginId"))) || form.get("pic") == null) {
                reply(ex, 200, envelope(form.get("pic") == null ? 400 : NOT_SIGNED_IN, "no picture or not signed in", null));
                return;
            }
            String url = "packsell/" + form.get("loginId") + "/" + (packSellUploads.size() + 1) + "-" + form.get("pic");
            packSellUploads.put(url, form.get("pic"));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("url", url)));
        } else if (path.endsWith("/packSell/addProduct")) {
            // A product the seller adds to a pack-sell: it waits for review in the seller's submitted list; its pictures must have been uploaded.
            long seller = idOf(form.get("loginId"));
            List<Map<String, Object>> images = gson.fromJson(form.getOrDefault("images", "[]"), List.class);
            boolean uploaded = images != null && !images.isEmpty() && images.stream().allMatch(i -> packSellUploads.containsKey(String.valueOf(i.get("url"))));
            if (!users.containsKey(seller) || !uploaded || idOf(form.get("brand")) <= 0) {
                reply(ex, 200, envelope(400, "商品信息不完整", null));
                return;
            }
            Map<String, Object> product = new ConcurrentHashMap<>();
            product.put("cartId", lastSellId.incrementAndGet());
            product.put("categoryId", Integer.parseInt(form.get("type")));
            product.put("brandId", Integer.parseInt(form.get("brand")));
            product.put("brandName", form.getOrDefault("brandString", ""));
            product.put("images", images);
            product.put("giftId", idOf(form.get("giftId")));
            product.put("state", "review");
            packSellSubmitted.computeIfAbsent(seller, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(product);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/product/priceRange")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(originPriceRanges))));
        } else if (path.endsWith("/product/sameProduct")) {
            // Up to "size" products of sub-category "category" (and brand "brand", 0: any) whose market price lies in range "range".
            Map<String, Object> range = originPriceRanges.stream().filter(r -> String.valueOf(r.get("index")).equals(form.get("range"))).findFirst().orElse(null);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : new java.util.TreeMap<>(products).values()) {
                Map<?, ?> detail = (Map<?, ?>) p.get("detail");
                if (range == null || !String.valueOf(detail.get("categoryId")).equals(form.get("category"))) continue;
                if (!"0".equals(form.get("brand")) && !String.valueOf(detail.get("brandId")).equals(form.get("brand"))) continue;
                double market = Double.parseDouble(String.valueOf(detail.get("marketPrice")));
                int min = ((Number) range.get("min")).intValue(), max = ((Number) range.get("max")).intValue();
                if (market < min || (max > 0 && market > max) || found.size() >= Integer.parseInt(form.getOrDefault("size", "10"))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("image", detail.get("image"));
                row.put("brand", detail.get("brand"));
                row.put("name", detail.get("name"));
                row.put("marketPrice", detail.get("marketPrice"));
                row.put("price", detail.get("price"));
                row.put("costPrice", detail.get("costPrice"));
                found.add(row);
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", found)));
        } else if (path.endsWith("/buyback/generate")) {
            // A sell order of the signed-in user for the brands listed in "productList" ({"item": [{brand, brandId, number, ...}]}).
            long seller = idOf(form.get("loginId"));
            Map<String, Object> sent = gson.fromJson(form.getOrDefault("productList", "{}"), Map.class);
            List<?> items = sent == null ? null : (List<?>) sent.get("item");
            if (!users.containsKey(seller) || items == null || items.isEmpty()) {
                reply(ex, 200, envelope(400, "请添加衣物", null));
                return;
            }
            long backId = lastSellId.incrementAndGet();
            Map<String, Object> order = new ConcurrentHashMap<>();
            order.put("backId", backId);
            order.put("userId", seller);
            order.put("items", items);
            buybackOrders.put(backId, order);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("sell", Map.of("backId", backId))));
        } else if (path.endsWith("/portal/app/v1/discount/product/scan/page")) {
            // One page of the products the user added to the cart lately (latest first), as product rows.
            List<Map<String, Object>> cart = new ArrayList<>(carts.getOrDefault(idOf(form.get("loginId")), List.of()));
            java.util.Collections.reverse(cart);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : cart) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", row.get("id"));
                info.put("name", row.get("name"));
                info.put("brandName", row.get("brand"));
                info.put("price", row.get("price"));
                found.add(Map.of("product", info));
            }
            int size = Integer.parseInt(form.getOrDefault("size", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", found.subList(from, Math.min(found.size(), from + size)));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/cart/clearSold")) {
            // Takes the user's sold rows ("sold": true) out of the cart; the rows on sale stay.
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            List<Map<String, Object>> cart = carts.getOrDefault(idOf(form.get("loginId")), new ArrayList<>());
            synchronized (cart) {
                cart.removeIf(row -> Boolean.TRUE.equals(row.get("sold")));
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/cart/toCollect")) {
            // Moves the named cart rows ("cartId", joined with ",") into the user's collected products, newest first.
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            long userId = idOf(form.get("loginId"));
            List<Map<String, Object>> cart = carts.getOrDefault(userId, new ArrayList<>());
            List<String> cartIds = java.util.Arrays.asList(form.getOrDefault("cartId", "").split(","));
            List<Map<String, Object>> moved = new ArrayList<>();
            synchronized (cart) {
                for (Map<String, Object> row : cart) if (cartIds.contains(String.valueOf(row.get("cartId")))) moved.add(row);
                cart.removeAll(moved);
            }
            if (moved.isEmpty()) {
                reply(ex, 200, envelope(400, "商品已不在购物车中", null));
                return;
            }
            List<Long> mine = collected.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            for (Map<String, Object> row : moved) {
                Long productId = idOf(String.valueOf(row.get("id")));
                mine.remove(productId);
                mine.add(0, productId);
            }
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/product/deleteProduct")) {
            // Deletes one of the seller's consigned items (productId) once it is over: closed (status 44) or
            // returned (23) with "isDelete" allowed; it leaves the seller's lists.
            long seller = idOf(form.get("loginId"));
            Map<String, Object> item = consignedItem(seller, idOf(form.get("productId")));
            if (item == null) {
                reply(ex, 200, envelope(400, "商品不存在", null));
                return;
            }
            String status = String.valueOf(item.get("status"));
            if (!"44".equals(status) && !("23".equals(status) && Boolean.TRUE.equals(item.get("isDelete")))) {
                reply(ex, 200, envelope(400, "该商品不能删除", null));
                return;
            }
            List<Map<String, Object>> items = packSellSaleOrders.get(seller);
            synchronized (items) {
                items.remove(item);
            }
            packSellProductLogs.remove(idOf(String.valueOf(item.get("id"))));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/buyback/seeQuote")) {
            // The return page of one of the seller's expired consigned items (procId, status 52 or 53): the item, how it
            // is sent back ("express", "expressDesc" as the item holds them) and the seller's other expired items to add.
            long seller = idOf(form.get("loginId"));
            Map<String, Object> item = consignedItem(seller, idOf(form.get("procId")));
            if (item == null || !isExpiredConsigned(item)) {
                reply(ex, 200, envelope(400, "该商品不能退回", null));
                return;
            }
            Map<String, Object> quote = new LinkedHashMap<>();
            quote.put("id", item.get("id"));
            quote.put("brand", item.get("brand"));
            quote.put("type", item.get("type"));
            quote.put("images", item.getOrDefault("images", List.of()));
            quote.put("express", item.get("express"));
            quote.put("expressDesc", item.get("expressDesc"));
            List<Map<String, Object>> others = new ArrayList<>();
            for (Map<String, Object> o : packSellSaleOrders.getOrDefault(seller, List.of())) {
                if (o == item || !isExpiredConsigned(o)) continue;
                Map<String, Object> similar = new LinkedHashMap<>();
                similar.put("id", o.get("id"));
                similar.put("brand", o.get("brand"));
                similar.put("type", o.get("type"));
                Object images = o.get("images");
                similar.put("image", images instanceof List && !((List<?>) images).isEmpty() ? ((List<?>) images).get(0) : null);
                others.add(similar);
            }
            quote.put("similarList", others);
            reply(ex, 200, envelope(SUCCESS, "success", quote));
        } else if (path.endsWith("/buyback/confirmReturn")) {
            // Sends the seller's expired consigned items (procId: ids joined with ",") back to one of the seller's
            // addresses (addrId): each goes to the returned list (listType 15) as being returned (status 22).
            long seller = idOf(form.get("loginId"));
            Map<String, Object> address = null;
            for (Map<String, Object> a : addresses.getOrDefault(seller, List.of())) {
                if (String.valueOf(a.get("id")).equals(form.get("addrId"))) address = a;
            }
            if (address == null) {
                reply(ex, 200, envelope(400, "请填写退回地址", null));
                return;
            }
            List<Map<String, Object>> returning = new ArrayList<>();
            for (String id : form.getOrDefault("procId", "").split(",")) {
                Map<String, Object> item = id.isEmpty() ? null : consignedItem(seller, idOf(id));
                if (item == null || !isExpiredConsigned(item)) {
                    reply(ex, 200, envelope(400, "商品" + id + "不能退回", null));
                    return;
                }
                returning.add(item);
            }
            for (Map<String, Object> item : returning) {
                item.put("status", 22);
                item.put("listType", 15);
                item.put("itemStatusDesc", "退回中");
                item.put("returnAddressId", address.get("id"));
            }
            reply(ex, 200, envelope(SUCCESS, "success", returning.get(returning.size() - 1)));
        } else if (path.endsWith("/qrCode/scanQrcode")) {
            // A scanned code the shop issued resolves to its route; any other code is not recognised.
            String router = scanCodeRoutes.get(query.getOrDefault("param", ""));
            if (router == null) {
                reply(ex, 200, envelope(400, "无法识别该二维码", null));
                return;
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("router", router)));
        } else if (path.endsWith("/duiba/getLoginUrl")) {
            // The points mall's sign-in link for the signed-in user, carrying the user's id and points.
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            Object credits = pointAccounts.getOrDefault(userId, Map.of()).getOrDefault("currentCashCouponValue", 0);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("loginUrl", baseUrl() + "/duiba/autoLogin?uid=" + userId + "&credits=" + credits)));
        } else if (path.endsWith("/buyback/ReturnAddressDetail")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("rules", new ArrayList<>(pickupRules))));
        } else if (path.endsWith("/consign/api/express/sf/order/commit")) {
            // Consigned products (cartIds) booked for an SF pickup at the pickup address, kept in sfAppointments with the return address.
            Map<?, ?> pickup = gson.fromJson(form.getOrDefault("pickupAddress", "{}"), Map.class);
            Map<?, ?> back = gson.fromJson(form.getOrDefault("returnAddress", "{}"), Map.class);
            if (form.getOrDefault("cartIds", "").isEmpty() || form.getOrDefault("appointTime", "").isEmpty() || !(pickup.get("id") instanceof Number) || !(back.get("id") instanceof Number)) {
                reply(ex, 200, envelope(400, "no products, time or address", null));
                return;
            }
            long appointId = 8000 + sfAppointments.size() + random.nextInt(1000);
            Map<String, Object> appointment = new ConcurrentHashMap<>();
            appointment.put("appointId", appointId);
            appointment.put("cartIds", form.get("cartIds"));
            appointment.put("appointTime", form.get("appointTime"));
            appointment.put("addressId", String.valueOf(((Number) pickup.get("id")).longValue()));
            appointment.put("returnAddressId", String.valueOf(((Number) back.get("id")).longValue()));
            appointment.put("enableModify", 1);
            sfAppointments.put(appointId, appointment);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("appointTime", form.get("appointTime"))));
        } else if (path.endsWith("/buyback/list")) {
            // The signed-in user's sell orders of "status" (-1 all), newest first, paged by page (from 1) and pageSize.
            int status = Integer.parseInt(form.getOrDefault("status", "-1"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> o : buybackOrders.values()) {
                if (idOf(String.valueOf(o.get("userId"))) == idOf(form.get("loginId")) && (status == -1 || Integer.valueOf(status).equals(o.get("status")))) mine.add(o);
            }
            mine.sort((a, b) -> Long.compare(((Number) b.get("backId")).longValue(), ((Number) a.get("backId")).longValue()));
            int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
            int from = Math.min(mine.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size))))));
        } else if (path.endsWith("/buyback/detail") || path.endsWith("/buyback/calcAmount") || path.endsWith("/buyback/userConfirm")) {
            Map<String, Object> order = buybackOrders.get(idOf(form.get("backId")));
            if (order == null || idOf(String.valueOf(order.get("userId"))) != idOf(form.get("loginId"))) {
                reply(ex, 200, envelope(404, "no such sell order", null));
                return;
            }
            if (path.endsWith("/detail")) {
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("detail", order)));
                return;
            }
            // Items whose filterId is in rejectList go back (their costPrice is charged); the others are bought at sellPrice.
            java.util.Set<String> rejected = new java.util.HashSet<>(List.of(form.getOrDefault("rejectList", "").split(",")));
            int acceptNum = 0, rejectNum = 0;
            float total = 0, returnMoney = 0;
            for (Object o : (List<?>) order.getOrDefault("item", List.of())) {
                Map<String, Object> item = (Map<String, Object>) o;
                if (rejected.contains(String.valueOf(item.get("filterId")))) {
                    rejectNum++;
                    returnMoney += ((Number) item.getOrDefault("costPrice", 0)).floatValue();
                } else {
                    acceptNum++;
                    total += ((Number) item.getOrDefault("sellPrice", 0)).floatValue();
                }
            }
            if (path.endsWith("/calcAmount")) {
                Map<String, Object> price = new LinkedHashMap<>();
                price.put("acceptNum", acceptNum);
                price.put("rejectNum", rejectNum);
                price.put("totalMoney", total);
                price.put("getMoney", total - returnMoney);
                price.put("returnMoney", returnMoney);
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("price", price)));
            } else if (!Integer.valueOf(15).equals(order.get("status"))) {
                reply(ex, 200, envelope(300071, "order is not waiting for confirmation", null));
            } else {
                order.put("status", 16);
                for (String key : List.of("rejectList", "addrId", "accMethod")) order.put(key, form.getOrDefault(key, ""));
                // 1 when the seller owes money for the returns (the app then asks for payment), else 0.
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("needPay", total - returnMoney < 0 ? 1 : 0)));
            }
        } else if (path.endsWith("/packSell/authResult")) {
            Map<String, Object> report = packSellAuthReports.get(idOf(form.get("procId")));
            if (report == null) {
                reply(ex, 200, envelope(404, "no such report", null));
                return;
            }
            List<Long> ids = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : packSellAuthReports.entrySet()) {
                if (String.valueOf(e.getValue().get("orderId")).equals(String.valueOf(report.get("orderId")))) ids.add(e.getKey());
            }
            java.util.Collections.sort(ids);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("procIds", ids);
            result.put("total", ids.size());
            result.put("curIndex", ids.indexOf(idOf(form.get("procId"))));
            result.put("detail", report);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("result", result)));
        } else if (path.endsWith("/enum/productCorrectType")) {
            // Read as the whole of "data" (a list), not as a map's first value.
            reply(ex, 200, envelope(SUCCESS, "success", new ArrayList<>(productCorrectTypes)));
        } else if (path.endsWith("/feedback/submitCorrect")) {
            boolean knownType = productCorrectTypes.stream().anyMatch(t -> String.valueOf(t.get("id")).equals(form.get("typeId")));
            if (!knownType || form.getOrDefault("content", "").isEmpty()) {
                reply(ex, 200, envelope(300081, "choose a type and describe the error", null));
                return;
            }
            Map<String, String> report = new LinkedHashMap<>();
            for (String key : List.of("loginId", "productId", "content", "images", "typeId")) report.put(key, form.getOrDefault(key, ""));
            productCorrections.add(report);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/packSell/exchangeCouponInfo")) {
            Map<String, Object> offer = exchangeCouponOffers.get(idOf(form.get("id")));
            if (offer == null) {
                reply(ex, 200, envelope(400, "no such product", null));
                return;
            }
            Map<String, Object> info = new LinkedHashMap<>(offer);
            List<Map<String, Object>> similar = new ArrayList<>();
            for (Map<String, Object> item : (List<Map<String, Object>>) offer.getOrDefault("similarList", List.of())) {
                if (!exchangedCouponItems.contains(String.valueOf(item.get("id")))) similar.add(item);
            }
            info.put("similarList", similar);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("exchangeCoupon", info)));
        } else if (path.endsWith("/packSell/exchangeCoupon")) {
            // Each id must be an offered similar item not swapped yet.
            java.util.Set<String> offered = new java.util.HashSet<>();
            for (Map<String, Object> offer : exchangeCouponOffers.values()) {
                for (Map<String, Object> item : (List<Map<String, Object>>) offer.getOrDefault("similarList", List.of())) offered.add(String.valueOf(item.get("id")));
            }
            List<String> ids = List.of(form.getOrDefault("relationIds", "").split(","));
            if (!offered.containsAll(ids) || ids.stream().anyMatch(exchangedCouponItems::contains)) {
                reply(ex, 200, envelope(400, "商品不可置换", null));
                return;
            }
            exchangedCouponItems.addAll(ids);
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/return/order/not/standard/calculate")) {
            // The items' return fees, less the user's chosen return coupon (scene 3, its "amount"), are what is left to pay.
            double shipping = 0;
            for (Object id : gson.fromJson(form.getOrDefault("productIds", "[]"), List.class)) shipping += notStandardReturnFees.getOrDefault(Long.valueOf(String.valueOf(id)), 0.0);
            Map<String, Object> coupon = null;
            for (Map<String, Object> c : coupons.getOrDefault(idOf(form.get("userId")), List.of())) {
                if (String.valueOf(c.get("id")).equals(form.get("userCouponId")) && "3".equals(String.valueOf(c.get("scene"))) && !Boolean.TRUE.equals(c.get("used"))) coupon = c;
            }
            double off = coupon == null ? 0 : Math.min(shipping, ((Number) coupon.getOrDefault("amount", 0)).doubleValue());
            Map<String, Object> trial = new LinkedHashMap<>();
            trial.put("shippingAmount", shipping);
            trial.put("totalAmount", shipping);
            trial.put("couponUseAmount", off);
            trial.put("userCouponId", coupon == null ? 0 : coupon.get("id"));
            trial.put("couponText", coupon == null ? "" : "-¥" + String.format("%.2f", off));
            trial.put("waitPayAmount", shipping - off);
            trial.put("walletUseAmount", 0);
            trial.put("logisticsName", "顺丰速运");
            trial.put("freeTips", "");
            trial.put("tips", "");
            trial.put("isShowCoupon", true);
            trial.put("isShowWallet", false);
            reply(ex, 200, envelope(SUCCESS, "success", trial));
        } else if (path.endsWith("/packSell/useGift")) {
            // A usable selling coupon with a cash-back ratio gives the sold item (id) its cash back: brokerage x ratio %, at most recashMaxPrice.
            long userId = idOf(form.get("loginId"));
            Map<String, Object> gift = null;
            for (Map<String, Object> c : coupons.getOrDefault(userId, List.of())) {
                if (String.valueOf(c.get("id")).equals(form.get("giftId")) && "2".equals(String.valueOf(c.get("scene")))
                        && !Boolean.TRUE.equals(c.get("used")) && ((Number) c.get("expireDate")).longValue() > System.currentTimeMillis()) gift = c;
            }
            Map<String, Object> order = null;
            for (Map<String, Object> o : packSellSaleOrders.getOrDefault(userId, List.of())) {
                if (String.valueOf(o.get("id")).equals(form.get("id"))) order = o;
            }
            if (gift == null || order == null || Double.parseDouble(String.valueOf(gift.getOrDefault("returnMoneyRatio", "0"))) <= 0) {
                reply(ex, 200, envelope(400, "优惠券不可用", null));
                return;
            }
            double back = Double.parseDouble(String.valueOf(order.get("brokerage"))) * Double.parseDouble(String.valueOf(gift.get("returnMoneyRatio"))) / 100;
            gift.put("used", true);
            order.put("cashback", Math.min(back, Double.parseDouble(String.valueOf(gift.getOrDefault("recashMaxPrice", back)))));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/v6.0.0/product/searchProducts")) {
            // The v6 search (SaleLimitActivity, NewGoodsCategoryActivity): one "page" of "pageSize" of the products matching every
            // "key:value;" pair of "pPath" ("4:<brandId>" the brand, others as in productPaths), as SearchProductResultBean
            // {count, list: [ProductBean]} (the Volley client reads the first value of "data"); "keyword" is not matched (the sale-limit page sends "share2").
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : new java.util.TreeMap<>(products).entrySet()) {
                Map<?, ?> detail = (Map<?, ?>) e.getValue().get("detail");
                boolean pathHits = true;
                for (String pair : form.getOrDefault("pPath", "").split(";")) {
                    if (pair.isBlank()) continue;
                    pathHits &= pair.startsWith("4:") ? pair.substring(2).trim().equals(String.valueOf(detail.get("brandId")))
                            : productPaths.getOrDefault(e.getKey(), java.util.Set.of()).contains(pair.trim());
                }
                if (pathHits) found.add(new LinkedHashMap<>(Map.of("id", detail.get("id"), "name", String.valueOf(detail.get("name")),
                        "brand", String.valueOf(detail.get("brand")), "price", String.valueOf(detail.get("price")))));
            }
            int size = Integer.parseInt(form.getOrDefault("pageSize", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", found.subList(from, Math.min(found.size(), from + size)));
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("result", data)));
        } else if (path.endsWith("/user/c2cRank")) {
            // The user's trial-sell (C2C) standing from the account's c2cApplyStatus (0 none, 1 under review, 2 allowed).
            Map<String, Object> account = users.get(idOf(form.get("loginId")));
            if (account == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            int status = ((Number) account.getOrDefault("c2cApplyStatus", 0)).intValue();
            Map<String, Object> rank = new LinkedHashMap<>();
            rank.put("applyStatus", status);
            rank.put("isC2C", status == 2);
            rank.put("canApplyC2C", status == 0);
            rank.put("applyingC2C", status == 1);
            rank.put("canDisplayC2c", true);
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("rank", rank)));
        } else if (path.endsWith("/user/getCoupon")) {
            // Taking a coupon on offer on a product's page, once per user.
            Long user = Long.valueOf(form.getOrDefault("loginId", "0"));
            if (!users.containsKey(user)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            String giftId = form.getOrDefault("giftId", "");
            Map<String, Object> offer = productCouponOffers.values().stream().flatMap(List::stream)
                    .filter(c -> giftId.equals(String.valueOf(c.get("id")))).findFirst().orElse(null);
            List<Map<String, Object>> mine = coupons.computeIfAbsent(user, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            if (offer == null || mine.stream().anyMatch(c -> giftId.equals(String.valueOf(c.get("id"))))) {
                reply(ex, 200, envelope(400, offer == null ? "优惠券不存在" : "已领取过该优惠券", null));
                return;
            }
            mine.add(new LinkedHashMap<>(offer));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.startsWith("/resources/") || path.endsWith("/consign/api/common/batchUploadProductImage")) {
            servePageResources(ex, path, form, bodyBytes, contentType);
        } else if (path.startsWith("/pictures/") && productPictures.containsKey(path)) {
            byte[] picture = productPictures.get(path);
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, picture.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(picture);
            }
        } else if (path.endsWith("/userCenter/closeDialog")) {
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            shownVipPopups.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(Integer.valueOf(form.getOrDefault("type", "0")));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/delivery/tracking")) {
            // No trace for that parcel: success with no data.
            Map<String, Object> trace = logistics.get(form.get("type") + ":" + form.get("objectId"));
            reply(ex, 200, envelope(SUCCESS, "success", trace == null ? null : Map.of("logistics", trace)));
        } else if (path.endsWith("/brand/hotBrands")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", hotBrandsByCategory.getOrDefault(idOf(form.get("categoryId")), List.of()))));
        } else if (path.endsWith("/brand/brands")) {
            // The rows changed after "T" (every row for "0"), and the newest updateTime as the snapshot's timestamp.
            long since = idOf(form.getOrDefault("T", "0")), newest = since;
            List<Map<String, Object>> changed = new ArrayList<>();
            for (Map<String, Object> row : brandTable) {
                long at = ((Number) row.getOrDefault("updateTime", 0L)).longValue();
                if (at > since) changed.add(row);
                newest = Math.max(newest, at);
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("brands", Map.of("list", changed, "timestamp", newest))));
        } else if (path.endsWith("/v6.0.0/product/recommend")) {
            // The other products of category "categoryId" (of brand grade "brandGrade" when one is sent), as ProductBean.
            String grade = form.getOrDefault("brandGrade", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : new java.util.TreeMap<>(products).entrySet()) {
                Map<?, ?> detail = (Map<?, ?>) e.getValue().get("detail");
                if (detail == null || e.getKey() == idOf(form.get("productId")) || !String.valueOf(detail.get("categoryId")).equals(form.get("categoryId"))) continue;
                if (grade.isEmpty() || grade.equals(String.valueOf(detail.get("grade")))) found.add(new LinkedHashMap<>((Map<String, Object>) detail));
            }
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("list", found)));
        } else if (path.endsWith("/home/categoryMenuList")) {
            // The menus split by "gender" (which is not handed out), as SearchProductData.
            Map<String, List<Map<String, Object>>> byGender = new LinkedHashMap<>(Map.of("menItems", new ArrayList<>(), "womenItems", new ArrayList<>()));
            for (Map<String, Object> menu : categoryMenus) {
                Map<String, Object> item = new LinkedHashMap<>(menu);
                byGender.get("men".equals(item.remove("gender")) ? "menItems" : "womenItems").add(item);
            }
            reply(ex, 200, envelope(SUCCESS, "success", byGender));
        } else if (path.endsWith("/home/hotSearchWord")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("searchWordList", hotSearchWords)));
        } else if (path.endsWith("/wish/list/default/word")) {
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("searchWordList", wishSearchWords)));
        } else if (path.endsWith("/guide/api/v1/product/recommendProducts")) {
            // The products recommended when a list finds nothing: the guess-you-like products the shop still holds, one page
            // ("page", "size"; the app sends neither), each as {"product": {...}} of ProductResultBean.
            List<Map<String, Object>> found = new ArrayList<>();
            for (Long id : guesses) {
                Map<String, Object> product = products.get(id);
                if (product != null && product.get("detail") instanceof Map) found.add(Map.of("product", productInfo((Map<?, ?>) product.get("detail"))));
            }
            int size = Integer.parseInt(query.getOrDefault("size", "20"));
            int from = Math.min(found.size(), (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/product/resellBanner")) {
            reply(ex, 200, envelope(SUCCESS, "success", new ArrayList<>(resellBanners)));
        } else if (path.endsWith("/user/setPersonalPageShowSellOutProductPrivacy")) {
            // Whether others may see the signed-in user's sold products (the app's "privacy", 1 or 0), kept as the account's sellOutProductPrivacy.
            Map<String, Object> user = users.get(idOf(form.get("loginId")));
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            user.put("sellOutProductPrivacy", Integer.valueOf(form.getOrDefault("privacy", "0")));
            reply(ex, 200, envelope(SUCCESS, "success", null));
        } else if (path.endsWith("/search/associationWord")) {
            // Keyword suggestions (associationType 0): the hot words, then the product names, that hold "key" (any case).
            String key = query.getOrDefault("key", "").trim().toLowerCase(java.util.Locale.ROOT);
            java.util.Set<String> words = new java.util.LinkedHashSet<>();
            for (Map<String, Object> word : hotSearchWords) words.add(String.valueOf(word.get("word")));
            for (Map<String, Object> product : new java.util.TreeMap<>(products).values()) {
                if (product.get("detail") instanceof Map && ((Map<?, ?>) product.get("detail")).get("name") != null) words.add(String.valueOf(((Map<?, ?>) product.get("detail")).get("name")));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String word : words) {
                if (!key.isEmpty() && word.toLowerCase(java.util.Locale.ROOT).contains(key)) rows.add(Map.of("associationType", 0, "associationInfo", Map.of("associationWord", word)));
            }
            reply(ex, 200, envelope(SUCCESS, "success", rows));
        } else if (path.endsWith("/return/apply")) {
            // The buyer returns items of a received order (status 3): "items" is {"item": [{itemId, reasonId, desc, images}]};
            // each must be an item of the order with no return yet, for one of returnReasons. Each gets an after-sale return
            // (returnDetails, ret_type 0) waiting for the buyer to send it back within RETURN_SEND_DAYS, a row in the buyer's
            // return list, its products to send back (returnGoods) and its "returnId" on the order's item; the data is the first return's id.
            long buyer = idOf(form.get("loginId"));
            Map<String, Object> order = buyOrders.get(idOf(form.get("orderId")));
            if (!users.containsKey(buyer)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            if (order == null || !(order.get("buyerId") instanceof Number) || ((Number) order.get("buyerId")).longValue() != buyer) {
                reply(ex, 200, envelope(300011, "no such order", null));
                return;
            }
            Map<?, ?> asking = gson.fromJson(form.getOrDefault("items", ""), Map.class);
            List<?> asked = asking == null || !(asking.get("item") instanceof List) ? List.of() : (List<?>) asking.get("item");
            synchronized (order) {
                if (!"3".equals(String.valueOf(order.get("status")))) {
                    reply(ex, 200, envelope(300051, "订单未签收，不能申请售后", null));
                    return;
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Object o : (List<?>) order.getOrDefault("item", List.of())) items.add(new LinkedHashMap<>((Map<String, Object>) o));
                List<Map<String, Object>> returned = new ArrayList<>();
                List<Map<String, Object>> reasons = new ArrayList<>();
                for (Object o : asked) {
                    Map<?, ?> a = (Map<?, ?>) o;
                    long itemId = a.get("itemId") instanceof Number ? ((Number) a.get("itemId")).longValue() : 0;
                    String reasonId = a.get("reasonId") instanceof Number ? String.valueOf(((Number) a.get("reasonId")).longValue()) : "";
                    Map<String, Object> item = items.stream().filter(i -> String.valueOf(i.get("itemId")).equals(String.valueOf(itemId))).findFirst().orElse(null);
                    Map<String, Object> reason = returnReasons.stream().filter(r -> String.valueOf(r.get("id")).equals(reasonId)).findFirst().orElse(null);
                    if (item == null || reason == null) {
                        reply(ex, 200, envelope(400, item == null ? "商品不在该订单中" : "请选择退货原因", null));
                        return;
                    }
                    if (item.get("returnId") instanceof Number && ((Number) item.get("returnId")).longValue() != 0 || returned.contains(item)) {
                        reply(ex, 200, envelope(300052, "该商品已申请售后", null));
                        return;
                    }
                    returned.add(item);
                    reasons.add(reason);
                }
                if (returned.isEmpty()) {
                    reply(ex, 200, envelope(400, "请选择退货商品", null));
                    return;
                }
                long now = System.currentTimeMillis();
                long firstId = 0;
                for (int k = 0; k < returned.size(); k++) {
                    Map<String, Object> item = returned.get(k);
                    String desc = String.valueOf(((Map<?, ?>) asked.get(k)).get("desc") == null ? "" : ((Map<?, ?>) asked.get(k)).get("desc"));
                    Map<String, Object> step = new LinkedHashMap<>();
                    step.put("timestamp", String.valueOf(now / 1000));
                    step.put("title", "退货申请已提交，请在" + RETURN_SEND_DAYS + "天内寄回商品");
                    step.put("desc", reasons.get(k).get("name") + (desc.isEmpty() ? "" : "：" + desc));
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("ret_type", 0);
                    detail.put("ret_time", String.valueOf(now));
                    detail.put("ret_status", -1);
                    detail.put("ret_last_time", RETURN_SEND_DAYS * 86_400L);
                    detail.put("ret_op_reject", 0);
                    detail.put("timeline", List.of(step));
                    long returnId;
                    synchronized (returnDetails) {
                        returnId = returnDetails.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
                        detail.put("ret_sku", "R" + order.get("sn") + "-" + returnId);
                        returnDetails.put(returnId, detail);
                    }
                    if (firstId == 0) firstId = returnId;
                    item.put("returnId", returnId);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("returnId", returnId);
                    row.put("returnSKU", detail.get("ret_sku"));
                    row.put("brandName", item.getOrDefault("brand", ""));
                    row.put("categoryName", item.getOrDefault("name", ""));
                    row.put("sellPrice", String.valueOf(item.getOrDefault("price", "")));
                    row.put("marketPrice", String.valueOf(item.getOrDefault("marketPrice", "")));
                    returns.computeIfAbsent(buyer, b -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, row);
                }
                order.put("item", items);
                // What the buyer sends back for each return, with the other returns of this application that may go in the same parcel.
                java.util.function.Function<Map<String, Object>, Map<String, Object>> returnedProduct = i -> {
                    Map<String, Object> proc = new LinkedHashMap<>();
                    proc.put("procId", String.valueOf(i.get("itemId")));
                    proc.put("procBrand", i.getOrDefault("brand", ""));
                    proc.put("procName", i.getOrDefault("name", ""));
                    proc.put("sellPrice", String.valueOf(i.getOrDefault("price", "")));
                    proc.put("marketPrice", String.valueOf(i.getOrDefault("marketPrice", "")));
                    return proc;
                };
                for (Map<String, Object> item : returned) {
                    List<Map<String, Object>> others = new ArrayList<>();
                    for (Map<String, Object> other : returned) {
                        if (other == item) continue;
                        Map<String, Object> proc = returnedProduct.apply(other);
                        proc.put("returnId", String.valueOf(other.get("returnId")));
                        others.add(proc);
                    }
                    returnGoods.put(((Number) item.get("returnId")).longValue(), Map.of("procInfo", returnedProduct.apply(item), "list", others));
                }
                reply(ex, 200, envelope(SUCCESS, "success", Map.of("returnId", firstId)));
            }
        } else if (path.endsWith("/feedback/uploadImage")) {
            // One picture (file part "pic") a signed-in user adds to a feedback: the image host keeps it; the data is its address.
            long userId = idOf(form.get("loginId"));
            if (!users.containsKey(userId) || form.get("pic") == null) {
                reply(ex, 200, envelope(users.containsKey(userId) ? 400 : NOT_SIGNED_IN, "no picture or not signed in", null));
                return;
            }
            byte[] picture = multipartFile(bodyBytes, contentType, "pic");
            if (picture.length == 0) {
                reply(ex, 200, envelope(400, "empty picture", null));
                return;
            }
            String picturePath = "/pictures/feedback-" + userId + "-" + feedbackUploads.incrementAndGet() + "-" + form.get("pic");
            productPictures.put(picturePath, picture);
            reply(ex, 200, envelope(SUCCESS, "success", baseUrl() + picturePath));
        } else if (path.endsWith("/coupon/getSellBrokerCoupon")) {
            // The seller's usable selling coupons (scene 2; one naming a "brandId" only for that brand, 0 asks for any): how many, and the largest as the best.
            if (!form.containsKey("loginId")) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            long now = System.currentTimeMillis();
            String brand = form.getOrDefault("brandId", "0");
            List<Map<String, Object>> usable = new ArrayList<>();
            for (Map<String, Object> c : coupons.getOrDefault(idOf(form.get("loginId")), List.of())) {
                if ("2".equals(String.valueOf(c.getOrDefault("scene", 1))) && !Boolean.TRUE.equals(c.get("used")) && ((Number) c.get("expireDate")).longValue() >= now
                        && ("0".equals(brand) || !c.containsKey("brandId") || brand.equals(String.valueOf(c.get("brandId"))))) usable.add(c);
            }
            usable.sort((a, b) -> Double.compare(Double.parseDouble(String.valueOf(b.getOrDefault("amount", "0"))), Double.parseDouble(String.valueOf(a.getOrDefault("amount", "0")))));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("switchOn", 1);
            info.put("quantity", usable.size());
            info.put("existCoupon", !usable.isEmpty());
            info.put("bestCouponInfo", usable.isEmpty() ? null : usable.get(0));
            reply(ex, 200, envelope(SUCCESS, "success", info));
        } else if (path.endsWith("/consign/api/seller/sell/info")) {
            // The first-sale brokerage line goes to a seller with no sell (buyback) order and no consigned item yet.
            long seller = idOf(query.get("loginId"));
            if (!users.containsKey(seller)) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            }
            boolean sold = buybackOrders.values().stream().anyMatch(o -> String.valueOf(seller).equals(String.valueOf(o.get("userId"))))
                    || !packSellSaleOrders.getOrDefault(seller, List.of()).isEmpty();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userId", seller);
            info.put("sellFirstBrokerageText", sold ? "" : String.valueOf(sellFirstCoupon.getOrDefault("brokerageText", "")));
            info.put("sellerGradeId", users.get(seller).getOrDefault("sellerGradeId", 0));
            reply(ex, 200, envelope(SUCCESS, "success", info));
        } else if (path.endsWith("/consign/api/express/match")) {
            // The first courier company whose "billNoPattern" (a regex) the whole waybill number matches; tranId 0 when none does.
            String billNo = query.getOrDefault("billNo", "");
            Map<String, Object> match = new LinkedHashMap<>();
            match.put("tranId", 0);
            for (Map<String, Object> company : expressCompanies) {
                if (company.containsKey("billNoPattern") && billNo.matches(String.valueOf(company.get("billNoPattern")))) {
                    match.put("tranId", company.get("expressId"));
                    match.put("expressName", company.get("expressName"));
                    break;
                }
            }
            reply(ex, 200, envelope(SUCCESS, "success", match));
        } else if (path.endsWith("/activity/app/v1/seckill/subtotal")) {
            // A product of a flash-sale batch, priced for the signed-in user (SeckillDataInfo): the subtotal is its price;
            // with useWallet=1 the wallet pays what it can (useWalletMoney) and payMoney is the rest.
            Map<String, Object> user = users.get(idOf(query.get("loginId")));
            Map<String, Object> product = products.get(idOf(query.get("productId")));
            if (user == null) {
                reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
                return;
            } else if (product == null || !seckillScenes.getOrDefault(idOf(query.get("batchId")), List.of()).contains(idOf(query.get("productId")))) {
                reply(ex, 200, envelope(300011, "no such seckill product", null));
                return;
            }
            Map<String, Object> detail = (Map<String, Object>) product.get("detail");
            java.math.BigDecimal price = money(detail.get("price"));
            java.math.BigDecimal wallet = money(user.getOrDefault("wallet", "0"));
            java.math.BigDecimal used = "1".equals(query.get("useWallet")) ? wallet.min(price) : java.math.BigDecimal.ZERO;
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("subtotal", price);
            pay.put("payMoney", price.subtract(used));
            pay.put("useWalletMoney", used);
            pay.put("userWallet", wallet);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("batchId", query.get("batchId"));
            data.put("productName", String.valueOf(detail.get("name")));
            data.put("brandName", String.valueOf(detail.getOrDefault("brand", "")));
            data.put("price", price.toPlainString());
            data.put("marketPrice", String.valueOf(detail.getOrDefault("marketPrice", "")));
            // The stock left in the batch and whether the user still has the batch's draw (seckillDraws).
            long batchId = idOf(query.get("batchId"));
            long productId = idOf(query.get("productId"));
            List<Map<String, Object>> draws = seckillDraws.getOrDefault(batchId, List.of());
            long won = draws.stream().filter(d -> ((Number) d.get("productId")).longValue() == productId && Integer.valueOf(1).equals(d.get("result"))).count();
            data.put("stock", String.valueOf(Math.max(0, money(detail.getOrDefault("stock", "1")).longValue() - won)));
            data.put("paySubtotal", pay);
            data.put("isClick", draws.stream().anyMatch(d -> ((Number) d.get("userId")).longValue() == idOf(query.get("loginId"))) ? 0 : 1);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else if (path.endsWith("/live/scene/user/lineup") || path.endsWith("/live/scene/detail/pop")) {
            // The signed-in user's asks in scene "sceneId", each with its product and how many asks in line (status 2) are
            // ahead of it, at EXPLAIN_MINUTES each; the popup takes the ask for "productId", else the user's latest one.
            boolean pop = path.endsWith("/pop");
            Map<String, String> in = pop ? form : query;
            long sceneId = idOf(in.get("sceneId"));
            Map<String, Object> scene = liveScenes.getOrDefault(sceneId, Map.of());
            List<Map<String, Object>> line = liveExplainAsks.getOrDefault(sceneId, List.of());
            List<Map<String, Object>> mine = new ArrayList<>();
            int waiting = 0;
            for (Map<String, Object> ask : line) {
                int status = ((Number) ask.get("status")).intValue();
                Map<String, Object> row = new LinkedHashMap<>();
                for (Object p : (List<?>) scene.getOrDefault("products", List.of())) {
                    if (String.valueOf(((Map<?, ?>) p).get("productId")).equals(String.valueOf(ask.get("productId")))) row.putAll((Map<String, Object>) p);
                }
                row.put("productId", String.valueOf(ask.get("productId")));
                row.put("productStoreName", String.valueOf(scene.getOrDefault("storeName", "")));
                row.put("userAskExplainStatus", status);
                row.put("userAskExplainLineNum", status == 2 ? waiting : 0);
                row.put("userAskExplainLineMinutes", status == 2 ? waiting * EXPLAIN_MINUTES : 0);
                if (String.valueOf(ask.get("userId")).equals(in.get("loginId"))) mine.add(row);
                if (status == 2) waiting++;
            }
            if (!pop) {
                reply(ex, 200, envelope(SUCCESS, "success", mine));
                return;
            }
            Map<String, Object> popped = null;
            for (Map<String, Object> row : mine) {
                if (in.getOrDefault("productId", "").isEmpty() || row.get("productId").equals(in.get("productId"))) popped = row;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sceneId", String.valueOf(sceneId));
            data.put("popProduct", popped);
            reply(ex, 200, envelope(SUCCESS, "success", data));
        } else {
            reply(ex, 404, envelope(404, "no such endpoint: " + path, null));
        }
    }

    /** The live chat's group, which starts each MQTT client id (group@@@device id), and the topic the scenes' topics are under. */
    private static final String LIVE_CHAT_GROUP = "GID_live";
    private static final String LIVE_CHAT_TOPIC = "live";

    /**
     * Starts the live chat's broker on a free loopback port, in memory, letting in only a client whose user name and
     * password are the ones the live chat sign-in hands out for its client id.
     */
    private void startLiveChatBroker() throws IOException {
        random.nextBytes(liveChatSecret);
        java.util.Properties config = new java.util.Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "0");
        config.setProperty("allow_anonymous", "false");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        liveChatBroker.startServer(new io.moquette.broker.config.MemoryConfig(config), List.of(liveChatCommentBridge), null,
                (clientId, user, password) -> password != null && clientId.equals(LIVE_CHAT_GROUP + "@@@" + user)
                        && !liveChatRefusedDevices.contains(user) && liveChatPassword(clientId).equals(new String(password, StandardCharsets.UTF_8)), null);
    }

    /**
     * The chat backend's comment bridge: each comment a room sends on the send topic goes on, as sent, to the topic of the
     * scene in its body, where that scene's rooms read it.
     */
    private final io.moquette.interception.InterceptHandler liveChatCommentBridge = new io.moquette.interception.AbstractInterceptHandler() {
        @Override
        public String getID() {
            return "liveChatCommentBridge";
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }

        @Override
        public void onPublish(io.moquette.interception.messages.InterceptPublishMessage msg) {
            try {
                if (!msg.getTopicName().equals(LIVE_CHAT_TOPIC + "/topic_bridge_comment")) return;
                String comment = msg.getPayload().toString(StandardCharsets.UTF_8);
                Map<?, ?> body = (Map<?, ?>) gson.fromJson(comment, Map.class).get("messageBody");
                liveChatBroker.internalPublish(io.netty.handler.codec.mqtt.MqttMessageBuilders.publish()
                        .topicName(LIVE_CHAT_TOPIC + "/" + ((Number) body.get("sceneId")).longValue() + "/")
                        .qos(io.netty.handler.codec.mqtt.MqttQoS.AT_LEAST_ONCE).retained(false)
                        .payload(io.netty.buffer.Unpooled.copiedBuffer(comment, StandardCharsets.UTF_8)).build(), getID());
            } finally {
                super.onPublish(msg);
            }
        }
    };

    /** The password of an MQTT client id: its HMAC-SHA256 under this server's secret, in hex. */
    private String liveChatPassword(String clientId) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(liveChatSecret, "HmacSHA256"));
            return String.format("%064x", new java.math.BigInteger(1, mac.doFinal(clientId.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The live chat sign-in of a device ("clientId", the app's device id), as /live/app/v1/live/signature answers it: the
     * broker's address, the group its MQTT client id starts with, the user name and password the broker takes from that
     * client id, and the topic the scenes' topics are under. No device id, or a refused one, gets code 400.
     */
    public Map<String, Object> liveChatSignIn(String device) {
        if (device == null || device.isEmpty() || liveChatRefusedDevices.contains(device)) {
            return envelope(400, "直播互动暂不可用", null);
        }
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("groupId", LIVE_CHAT_GROUP);
        auth.put("serverAddr", "tcp://127.0.0.1:" + liveChatBroker.getPort());
        auth.put("userName", device);
        auth.put("password", liveChatPassword(LIVE_CHAT_GROUP + "@@@" + device));
        auth.put("topic", LIVE_CHAT_TOPIC);
        return envelope(SUCCESS, "success", auth);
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

    /** A product's detail fields as the list endpoints hand a product out (its brand as brandName). */
    private static Map<String, Object> productInfo(Map<?, ?> detail) {
        Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) detail);
        info.put("brandName", detail.get("brand"));
        return info;
    }

    /** The seller's consigned item (one of packSellSaleOrders) with this id, or null. */
    private Map<String, Object> consignedItem(long seller, long id) {
        for (Map<String, Object> o : packSellSaleOrders.getOrDefault(seller, List.of())) {
            if (String.valueOf(o.get("id")).equals(String.valueOf(id))) return o;
        }
        return null;
    }

    /** A consigned item whose sale time ran out (status 52 or 53), which the seller may take back. */
    private static boolean isExpiredConsigned(Map<String, Object> item) {
        String status = String.valueOf(item.get("status"));
        return "52".equals(status) || "53".equals(status);
    }

    /**
     * The items a buy order would hold, each {"id", "name", "price"}: the product "productId" names, or else the user's cart
     * rows on sale whose cart ids "cart" lists (these also carry their "cartId"); empty when there is none.
     */
    private List<Map<String, Object>> orderItems(long userId, Map<String, String> form) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (!form.getOrDefault("productId", "").isEmpty()) {
            Map<String, Object> product = products.get(idOf(form.get("productId")));
            if (product != null) {
                Map<?, ?> detail = (Map<?, ?>) product.get("detail");
                items.add(Map.of("id", idOf(form.get("productId")), "name", String.valueOf(detail.get("name")), "price", money(detail.get("price")).toPlainString()));
            }
            return items;
        }
        List<String> named = java.util.Arrays.asList(form.getOrDefault("cart", "").split(","));
        for (Map<String, Object> row : carts.getOrDefault(userId, List.of())) {
            if (named.contains(String.valueOf(row.get("cartId"))) && !Boolean.TRUE.equals(row.get("sold"))) {
                items.add(Map.of("id", idOf(String.valueOf(row.get("id"))), "name", String.valueOf(row.get("name")),
                        "price", money(row.get("price")).toPlainString(), "cartId", row.get("cartId")));
            }
        }
        return items;
    }

    /**
     * The seller's consigned item (in packSellSaleOrders) for the C2C product "id" just submitted: a new one goes on sale
     * (source 14, status 5, list 8); its brand, category name, pictures and sell price are the ones submitted.
     */
    private void listPublished(long seller, long id, Map<String, String> form) {
        List<Map<String, Object>> items = packSellSaleOrders.computeIfAbsent(seller, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        Map<String, Object> item = consignedItem(seller, id);
        if (item == null) {
            item = new ConcurrentHashMap<>(Map.of("id", id, "source", 14, "status", 5, "listType", 8, "itemStatusDesc", "在售中"));
            items.add(item);
        }
        item.put("brand", form.getOrDefault("brandName", ""));
        for (Map<String, Object> c : categories.getOrDefault(Integer.parseInt(form.getOrDefault("parentCategoryId", "0")), List.of())) {
            if (String.valueOf(c.get("id")).equals(form.get("thirdCategoryId"))) item.put("type", c.get("name"));
        }
        List<Object> images = new ArrayList<>();
        for (Object image : gson.fromJson(form.getOrDefault("images", "[]"), List.class)) images.add(((Map<?, ?>) image).get("url"));
        item.put("images", images);
        item.put("sellPrice", money(form.get("sellPrice")).stripTrailingZeros().toPlainString());
    }

    /**
     * What the publishing page showed for the product just submitted, as /product/loadPublishProduct hands it back: the names
     * of its clothing type, sub-category and degree (the ones /category/list and /evaluate/degreeList offered), the
     * sub-category's examples, its photo slots (the sub-category's, else the clothing type's) with the pictures sent, and
     * the seller's income (userGain) as the price dialog works it out: the sell price less the clothing type's fee, its
     * consignRatio percent of the price but at least its consignLowestPrice (both as initConfig hands them out).
     */
    private void describePublished(Map<String, Object> product, Map<String, String> form) {
        java.math.BigDecimal sell = money(form.get("sellPrice"));
        java.math.BigDecimal fee = sell.multiply(money(((Map<?, ?>) initConfig.getOrDefault("consignRatio", Map.of())).get(form.get("categoryId"))))
                .movePointLeft(2).max(money(((Map<?, ?>) initConfig.getOrDefault("consignLowestPrice", Map.of())).get(form.get("categoryId"))));
        product.put("userGain", sell.subtract(fee).max(java.math.BigDecimal.ZERO).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        Map<String, Object> type = Map.of(), third = Map.of();
        for (Map<String, Object> c : clothingTypes) if (String.valueOf(c.get("id")).equals(form.get("categoryId"))) type = c;
        for (Map<String, Object> c : categories.getOrDefault(Integer.parseInt(form.getOrDefault("parentCategoryId", "0")), List.of())) {
            if (String.valueOf(c.get("id")).equals(form.get("thirdCategoryId"))) third = c;
        }
        product.put("typeName", type.getOrDefault("name", ""));
        product.put("thirdCategoryName", third.getOrDefault("name", ""));
        for (String f : new String[]{"titleExample", "descExample", "guideLabel"}) {
            if (third.get(f) != null) product.put(f, third.get(f));
        }
        product.put("degreeName", "");
        for (Map<String, Object> c : evaluateCategories) {
            if (!String.valueOf(c.get("typeId")).equals(form.get("categoryId"))) continue;
            for (Map<String, Object> d : (List<Map<String, Object>>) c.getOrDefault("degrees", List.of())) {
                if (String.valueOf(d.get("degreeId")).equals(form.get("degreeId"))) product.put("degreeName", d.get("degreeName"));
            }
        }
        Map<Object, Object> sent = new LinkedHashMap<>();
        for (Object image : gson.fromJson(form.getOrDefault("images", "[]"), List.class)) sent.put(((Map<?, ?>) image).get("id"), ((Map<?, ?>) image).get("url"));
        List<Map<String, Object>> slots = new ArrayList<>();
        for (Map<String, Object> slot : (List<Map<String, Object>>) (third.containsKey("imageList") ? third : type).getOrDefault("imageList", List.of())) {
            Map<String, Object> filled = new LinkedHashMap<>(slot);
            if (sent.containsKey(slot.get("id"))) filled.put("imgUrl", sent.get(slot.get("id")));
            slots.add(filled);
        }
        product.put("imageList", slots);
    }

    private static long idOf(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /**
     * A resource pack as the base config names it (zipAreaResource for "area", zipBrandResource for "brand"): its
     * address here and the MD5 of its zip (the app downloads it again when its copy's MD5 differs).
     */
    public Map<String, String> resourcePack(String type) throws IOException {
        try {
            String md5 = new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(resourceZip(type))).toString(16);
            return Map.of("zipResourcePath", baseUrl() + "/resources/" + type + ".zip", "zipSecretKey", "0".repeat(32 - md5.length()) + md5);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * A resource pack's zip: "area.zzer" (the region tree, addressRegions) or "brand.zzer" (brandTable), the JSON
     * encrypted as the app reads it (AES/ECB/PKCS5, the key the MD5 of the environment's signing salt, in Base64).
     */
    private byte[] resourceZip(String type) throws IOException {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            String salt = java.util.Objects.toString(com.veldelor.goods.app.AppConfig.signatureSalt, "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    java.security.MessageDigest.getInstance("MD5").digest(salt.getBytes(StandardCharsets.UTF_8)), "AES"));
            byte[] table = gson.toJson("area".equals(type) ? addressRegions : brandTable).getBytes(StandardCharsets.UTF_8);
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(type + ".zzer");
            entry.setTime(0); // the same pack gives the same zip, so its MD5 names it
            out.putNextEntry(entry);
            out.write(java.util.Base64.getEncoder().encode(cipher.doFinal(table)));
            out.closeEntry();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        return zip.toByteArray();
    }

    /**
     * What a web page's own calls into the app fetch, for handle() (whose code is near the JVM's 64 KB limit for one
     * method). /resources/area.zip and /resources/brand.zip: the resource packs (resourceZip).
     * /consign/api/common/batchUploadProductImage: a signed-in user's files (parts "files[0]", "files[1]", ...) kept by
     * the image host; the data is their addresses in order. Files sent as parts all named by the header file_name_key
     * (FileUpLoadTask, which reads data as one String) get their addresses joined by commas.
     */
    private void servePageResources(HttpExchange ex, String path, Map<String, String> form, byte[] body, String contentType)
            throws IOException {
        if (path.startsWith("/resources/")) {
            String type = path.substring("/resources/".length()).replace(".zip", "");
            if (!"area".equals(type) && !"brand".equals(type)) {
                reply(ex, 404, envelope(404, "no such resource: " + type, null));
                return;
            }
            byte[] zip = resourceZip(type);
            ex.getResponseHeaders().add("Content-Type", "application/zip");
            ex.sendResponseHeaders(200, zip.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(zip);
            }
            return;
        }
        long userId = idOf(form.get("loginId"));
        if (!users.containsKey(userId)) {
            reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
            return;
        }
        uploadForms.add(form);
        List<String> addresses = new ArrayList<>();
        for (int i = 0; form.containsKey("files[" + i + "]"); i++) {
            byte[] file = multipartFile(body, contentType, "files[" + i + "]");
            String picturePath = "/pictures/upload-" + userId + "-" + (productPictures.size() + 1) + "-" + form.get("files[" + i + "]");
            productPictures.put(picturePath, file);
            addresses.add(baseUrl() + picturePath);
        }
        boolean plain = addresses.isEmpty();
        for (Map.Entry<String, byte[]> file : multipartFiles(body, contentType, ex.getRequestHeaders().getFirst("file_name_key"))) {
            String picturePath = "/pictures/upload-" + userId + "-" + (productPictures.size() + 1) + "-" + file.getKey();
            productPictures.put(picturePath, file.getValue());
            addresses.add(baseUrl() + picturePath);
        }
        reply(ex, 200, envelope(addresses.isEmpty() ? 400 : SUCCESS, addresses.isEmpty() ? "no files" : "success", plain ? String.join(",", addresses) : addresses));
    }

    /** The bytes of a multipart/form-data body's part "name" (empty when there is none). */
    private static byte[] multipartFile(byte[] body, String contentType, String name) {
        byte[] bytes = new byte[0];
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
                bytes = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return bytes;
    }

    /** The file parts of a multipart/form-data body all named "name", in order: each file name with its bytes. */
    private static List<Map.Entry<String, byte[]>> multipartFiles(byte[] body, String contentType, String name) {
        List<Map.Entry<String, byte[]>> files = new ArrayList<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("name=\"" + java.util.regex.Pattern.quote(String.valueOf(name))
                    + "\"; filename=\"([^\"]*)\"").matcher(part.substring(0, Math.max(split, 0)));
            if (file.find()) {
                files.add(Map.entry(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return files;
    }

    /** A multipart/form-data body: each text part by name; a file part gives its file name. */
    private static Map<String, String> parseMultipart(byte[] body, String contentType) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            map.put(name.group(1), new String((file.find() ? file.group(1) : value).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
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

    /**
     * The Weex offline package ("packageKey" weex) the app checks its copy against, by md5: this shop publishes none of
     * its own, so the copy the app holds (the md5 it sends) is the current one and nothing is to be fetched.
     */
    private void serveOfflinePackage(HttpExchange ex, Map<String, String> query) throws IOException {
        if (!"weex".equals(query.get("packageKey"))) {
            reply(ex, 200, envelope(400, "no such offline package", null));
            return;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("patchUrl", "");
        info.put("replaceUrl", "");
        info.put("targetMd5", query.getOrDefault("md5", ""));
        reply(ex, 200, envelope(SUCCESS, "success", info));
    }

    private void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.newBuilder().serializeNulls().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * What to mind when consigning a brand in a category, by "categoryId:brandId": the lines in order, as
     * /consign/api/brand/remind/msg hands them out under "remindMsg" (none: an empty list).
     */
    public final Map<String, List<String>> brandReminders = new ConcurrentHashMap<>();

    /**
     * The free-shipping consignment page's brand reminder and publishing, for handle() (whose code is near the JVM's 64 KB
     * limit for one method). /consign/api/product/publish: the signed-in seller's product of a brand of the brand table
     * ("brandId") in a category of the category tree ("categoryId"), with its pictures ("images", comma separated), joins
     * the seller's consigned items (packSellSaleOrders) as a C2C item on sale (source 14, list 8) that waits to be sent in
     * (status 0, no price yet); its id is answered.
     */
    private void serveSelfSendPublish(HttpExchange ex, String path, Map<String, String> query, Map<String, String> form) throws IOException {
        if (path.endsWith("/brand/remind/msg")) {
            List<String> lines = brandReminders.getOrDefault(query.get("categoryId") + ":" + query.get("brandId"), List.of());
            reply(ex, 200, envelope(SUCCESS, "success", Map.of("remindMsg", lines)));
            return;
        }
        long seller = idOf(form.get("loginId"));
        if (!users.containsKey(seller)) {
            reply(ex, 200, envelope(NOT_SIGNED_IN, "not signed in", null));
            return;
        }
        Object brand = brandTable.stream().filter(b -> String.valueOf(b.get("id")).equals(form.get("brandId"))).map(b -> b.get("name")).findFirst().orElse(null);
        List<Map<?, ?>> tree = new ArrayList<>(clothingTypes);
        for (Map<String, Object> c : clothingTypes) tree.addAll((List<Map<?, ?>>) c.getOrDefault("childList", List.of()));
        Object type = tree.stream().filter(c -> String.valueOf(c.get("id")).equals(form.get("categoryId"))).map(c -> c.get("name")).findFirst().orElse(null);
        List<String> images = new ArrayList<>();
        for (String url : form.getOrDefault("images", "").split(",")) if (!url.isEmpty()) images.add(url);
        if (brand == null || type == null || images.isEmpty()) {
            reply(ex, 200, envelope(400, images.isEmpty() ? "请上传商品图片" : "该品牌品类暂不支持寄卖", null));
            return;
        }
        long id = lastOrderId.incrementAndGet();
        Map<String, Object> item = new ConcurrentHashMap<>(Map.of("id", id, "source", 14, "status", 0, "listType", 8,
                "itemStatusDesc", "待寄出", "sellPrice", "0", "brand", brand, "type", type, "images", images));
        packSellSaleOrders.computeIfAbsent(seller, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(item);
        reply(ex, 200, envelope(SUCCESS, "success", Map.of("productId", String.valueOf(id))));
    }

    /** The nickname a new account starts with, as a backend gives one: "用户" and the mobile's last four digits. */
    static String defaultNickName(String mobile) {
        return "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
    }
}
