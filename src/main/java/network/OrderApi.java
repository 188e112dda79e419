package network;

import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.BuyProductBean;
import com.veldelor.goods.bean.BuyReturnMoneyBean;
import com.veldelor.goods.bean.BuyShouldPayBean;
import com.veldelor.goods.bean.CreateBuyOrderBean;
import com.veldelor.goods.bean.BuyReturnListItemBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ShoppingCartBadgeBean;
import com.veldelor.goods.bean.ShoppingDataBean;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.bean.SubPurchaseResultBean;
import com.veldelor.goods.bean.TopicDetailBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Buying requests of the older screens: product lists and recommendations, collecting and the
 * cart, the buyer's orders (detail, cancel, delete, urge, receive, refund) and returns.
 * Screens pass an HttpCallback.
 */
public class OrderApi extends BaseHttpService {
    private static OrderApi instance;

    public static OrderApi getInstance() {
        if (instance == null) {
            instance = new OrderApi();
        }
        return instance;
    }

    private OrderApi() {
    }

    // Built when the instance is created, as in the app.api classes.
    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String productListUrl = prefix + "/product/list";
    private final String recommendUrl = prefix + "/product/recommend";
    private final String collectUrl = prefix + "/product/collect";
    private final String productDetailUrl = prefix + "/product/detail";
    private final String cartCountUrl = prefix + "/cart/count";
    private final String cartListUrl = prefix + "/cart/list";
    private final String addCartUrl = prefix + "/cart/add";
    private final String deleteCartUrl = prefix + "/cart/delete";
    private final String clearSoldUrl = prefix + "/cart/clearSold";
    private final String cartToCollectUrl = prefix + "/cart/toCollect";
    private final String orderDetailUrl = prefix + "/order/detail";
    private final String cancelOrderUrl = prefix + "/order/cancel";
    private final String deleteOrderUrl = prefix + "/order/delete";
    private final String confirmReceiveUrl = prefix + "/order/receipt";
    private final String urgeDeliverUrl = prefix + "/order/urge";
    private final String applyRefundUrl = prefix + "/order/refund";
    private final String returnListUrl = prefix + "/return/list";
    private final String applyReturnUrl = prefix + "/return/apply";
    private final String returnMoneyInfoUrl = prefix + "/return/moneyInfo";
    private final String payDetailUrl = prefix + "/order/subTotal";
    private final String createOrderUrl = prefix + "/order/create";
    private final String buyOrderListUrl = prefix + "/order/list";
    private final String subPurchaseUrl = prefix + "/order/subPurchase";
    private final String buyStatusUrl = prefix + "/user/buyStatus";
    private final String commitDeliverUrl = prefix + "/order/commitDeliver";
    private final String topicDetailUrl = prefix + "/topic/detail";

    private Map<String, Object> idMap(String key, long id) {
        Map<String, Object> map = getMap();
        map.put(key, id);
        return map;
    }

    /**
     * A page of products of a type, filtered by sub-types and sizes (ids joined with ","), in an
     * order, with stock -1 for any; special 1 asks for the special offers only.
     */
    public void getProductList(int type, String subTypes, int brandId, String sizes, int order, int stock, int special,
                               int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("type", type);
        if (subTypes != null) map.put("subTypes", subTypes);
        map.put("brandId", brandId);
        if (sizes != null) map.put("sizes", sizes);
        map.put("order", order);
        map.put("stock", stock);
        map.put("special", special);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(productListUrl, map), getResultType(ResultType.Type.ARRAY, ProductBean.class), l);
    }

    /**
     * The same page of products, also filtered by a price range and by qualities (ids joined with
     * ","); empty values are left out.
     */
    public void getProductList(int type, String subTypes, int brandId, String sizes, int order, int stock, int special,
                               int page, int pageSize, String minPrice, String maxPrice, String qualities,
                               RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("type", type);
        if (subTypes != null) map.put("subTypes", subTypes);
        map.put("brandId", brandId);
        if (sizes != null) map.put("sizes", sizes);
        map.put("order", order);
        map.put("stock", stock);
        map.put("special", special);
        map.put("page", page);
        map.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(minPrice)) map.put("minPrice", minPrice);
        if (!TextUtils.isEmpty(maxPrice)) map.put("maxPrice", maxPrice);
        if (!TextUtils.isEmpty(qualities)) map.put("qualities", qualities);
        executeJsonRequest(getRequestParam(productListUrl, map), getResultType(ResultType.Type.ARRAY, ProductBean.class), l);
    }

    public void getRecommendProducts(long categoryId, long productId, String brandGrade, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("categoryId", categoryId);
        map.put("productId", productId);
        if (brandGrade != null) map.put("brandGrade", brandGrade);
        executeJsonRequest(getRequestParam(recommendUrl, map), getResultType(ResultType.Type.ARRAY, ProductBean.class), l);
    }

    /** action 1 collects, 2 removes the collection. */
    public void collectProduct(long productId, int action, long businessId, RequestListener<ResultObject> l) {
        Map<String, Object> map = idMap("productId", productId);
        map.put("action", action);
        map.put("businessId", businessId);
        executeJsonRequest(getRequestParam(collectUrl, map), l);
    }

    public void collect(long productId, int action, long businessId, RequestListener<ResultObject> l) {
        collectProduct(productId, action, businessId, l);
    }

    public void addShoppingCart(long productId, long businessId, RequestListener<ResultObject> l) {
        Map<String, Object> map = idMap("productId", productId);
        map.put("businessId", businessId);
        executeJsonRequest(getRequestParam(addCartUrl, map), l);
    }

    public void addToCart(long productId, long businessId, RequestListener<ResultObject> l) {
        addShoppingCart(productId, businessId, l);
    }

    /** cartIds joined with ",". */
    public void deleteCartItems(String cartIds, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("cartIds", cartIds);
        executeJsonRequest(getRequestParam(deleteCartUrl, map), l);
    }

    public void deleteCartItem(long cartId, RequestListener<ResultObject> l) {
        deleteCartItems(String.valueOf(cartId), l);
    }

    public void clearSoldProducts(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(clearSoldUrl, getMap()), l);
    }

    /**
     * Moves cart rows into the collection (product ids and cart ids, each joined with ","); type
     * and action as the cart screen passes them.
     */
    public void addToFavorites(String productIds, String cartIds, int type, int action, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("productId", productIds);
        map.put("cartId", cartIds);
        map.put("type", type);
        map.put("action", action);
        executeJsonRequest(getRequestParam(cartToCollectUrl, map), l);
    }

    public void getOrderDetail(long orderId, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(orderDetailUrl, idMap("orderId", orderId)),
                getResultType(ResultType.Type.OBJECT, BuyOrderDetailBean.class), l);
    }

    public void cancelOrder(long orderId, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(cancelOrderUrl, idMap("orderId", orderId)), l);
    }

    public void cancel(long orderId, RequestListener<ResultObject> l) {
        cancelOrder(orderId, l);
    }

    public void deleteOrder(long orderId, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(deleteOrderUrl, idMap("orderId", orderId)), l);
    }

    public void confirmReceive(long orderId, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(confirmReceiveUrl, idMap("orderId", orderId)), l);
    }

    public void urgeDeliver(long orderId, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(urgeDeliverUrl, idMap("orderId", orderId)), l);
    }

    public void applyRefund(long orderId, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(applyRefundUrl, idMap("orderId", orderId)), l);
    }

    /** A topic's title, image and one page of its products. */
    public void getTopicDetail(long topicId, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = idMap("topicId", topicId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(topicDetailUrl, map), getResultType(ResultType.Type.OBJECT, TopicDetailBean.class), l);
    }

    public void getBuyReturnList(int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(returnListUrl, map), getResultType(ResultType.Type.ARRAY, BuyReturnListItemBean.class), l);
    }

    /**
     * Applies for a return of the order's items (JSON); the reply is the return's id. A coupon id
     * of 0 and a null remark send none.
     */
    public void applyReturn(long orderId, String itemsJson, long giftId, String remark, RequestListener<ResultObject> l) {
        Map<String, Object> map = idMap("orderId", orderId);
        map.put("items", itemsJson == null ? "" : itemsJson);
        if (giftId != 0) map.put("giftId", giftId);
        if (remark != null) map.put("remark", remark);
        executeJsonRequest(getRequestParam(applyReturnUrl, map), getResultType(ResultType.Type.OBJECT, Long.class), l);
    }

    public void submitReturn(long orderId, String itemsJson, long giftId, String remark, RequestListener<ResultObject> l) {
        applyReturn(orderId, itemsJson, giftId, remark, l);
    }

    /**
     * The amounts an order would come to (a product bought now, or cart items): share money and
     * wallet use, coupon giftId, address, bargain price and promotion code as the buyer chose; the
     * data is a BuyShouldPayBean.
     */
    public void getPayDetail(String inviteId, String productId, String cartIds, boolean useShareMoney, boolean useWallet,
                             long giftId, long addrId, String bargainPrice, String promotionCode, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("inviteId", inviteId);
        map.put("productId", productId);
        map.put("cart", cartIds);
        map.put("isShareMoney", useShareMoney ? 1 : 0);
        map.put("isWallet", useWallet ? 1 : 0);
        map.put("giftId", giftId);
        map.put("addrId", addrId);
        map.put("bargainPrice", bargainPrice);
        map.put("promotionCode", promotionCode);
        executeJsonRequest(getRequestParam(payDetailUrl, map), getResultType(ResultType.Type.OBJECT, BuyShouldPayBean.class), l);
    }

    /** Creates the order with the amounts getPayDetail gave; the data is a CreateBuyOrderBean. */
    public void createOrder(String inviteId, String productId, String cartIds, boolean useShareMoney, float couponMoney,
                            long giftId, long addrId, boolean useWallet, float walletMoney, int orderType, String bargainPrice,
                            int mainOrderType, long businessId, String promotionCode, double promotionCodeAmount,
                            RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("inviteId", inviteId);
        map.put("productId", productId);
        map.put("cart", cartIds);
        map.put("isShareMoney", useShareMoney ? 1 : 0);
        map.put("couponMoney", couponMoney);
        map.put("giftId", giftId);
        map.put("addrId", addrId);
        map.put("isWallet", useWallet ? 1 : 0);
        map.put("walletMoney", walletMoney);
        map.put("orderType", orderType);
        map.put("bargainPrice", bargainPrice);
        map.put("mainOrderType", mainOrderType);
        map.put("businessId", businessId);
        map.put("promotionCode", promotionCode);
        map.put("promotionCodeAmount", promotionCodeAmount);
        executeJsonRequest(getRequestParam(createOrderUrl, map), getResultType(ResultType.Type.OBJECT, CreateBuyOrderBean.class), l);
    }

    /** The refund the return of the order's items (JSON list of item ids) would bring; the data is a BuyReturnMoneyBean. */
    public void getReturnMoneyInfo(long orderId, String itemsJson, RequestListener<ResultObject> l) {
        Map<String, Object> map = idMap("orderId", orderId);
        map.put("items", itemsJson);
        executeJsonRequest(getRequestParam(returnMoneyInfoUrl, map), getResultType(ResultType.Type.OBJECT, BuyReturnMoneyBean.class), l);
    }

    /** A page of the buyer's orders with a status (as the order tabs pass it); the data is a list of BuyProductBean. */
    public void getBuyOrderList(int page, int pageSize, int status, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("status", status);
        executeJsonRequest(getRequestParam(buyOrderListUrl, map),
                getResultType(ResultType.Type.ARRAY, BuyProductBean.class), l);
    }

    /** Puts a bought product of an order up for sale again (sub-purchase). */
    public void subPurchase(long productId, long orderId, String remark, int type, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("productId", productId);
        map.put("orderId", orderId);
        map.put("remark", remark);
        map.put("type", type);
        executeJsonRequest(getRequestParam(subPurchaseUrl, map), getResultType(ResultType.Type.OBJECT, SubPurchaseResultBean.class), l);
    }

    /** The user's order, sell and message counters (UserBuyStatusBean). */
    /** The product page's data: the product with its brand, questions, experience and live info. */
    public void getProductDetail(long productId, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(productDetailUrl, idMap("id", productId)),
                getResultType(ResultType.Type.OBJECT, ProductDetailDataBean.class), l);
    }

    /**
     * The cart (ShoppingDataBean) with the rows of cartIds selected: "" keeps the selection the
     * server holds, "[-1]" selects none.
     */
    public void getShoppingCart(String cartIds, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("cartIds", cartIds);
        executeJsonRequest(getRequestParam(cartListUrl, map),
                getResultType(ResultType.Type.OBJECT, ShoppingDataBean.class), l);
    }

    /** How many products are in the user's cart (the cart badge). */
    public void getShoppingCartCount(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(cartCountUrl, getMap()),
                getResultType(ResultType.Type.OBJECT, ShoppingCartBadgeBean.class), l);
    }

    public void getUserBuyStatus(RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        executeJsonRequest(getRequestParam(buyStatusUrl, map),
                getResultType(ResultType.Type.OBJECT, UserBuyStatusBean.class), l);
    }

    /**
     * The seller's waybill of a C2C order: the order, its cart ids (comma list, may be ""), the
     * courier and number, and the pickup appointment and return address when there are ones (0).
     */
    public void commitDeliverInfo(long orderId, String cartIds, int expressId, String expressNo, long appointId,
                                  long addressId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("orderId", orderId);
        map.put("cartIds", cartIds);
        map.put("expressId", expressId);
        map.put("expressNo", expressNo);
        map.put("appointId", appointId);
        map.put("addressId", addressId);
        executeJsonRequest(getRequestParam(commitDeliverUrl, map), l);
    }
}
