/*
 * Builds and sends the shop's HTTP requests for products, buyback (sell) orders, delivery
 * tracking, the shopping cart, purchase orders, returns, topics and search. Every public method
 * follows the same path: take a parameter map from getMap(), put the call's fields into it, pair
 * it with an endpoint URL through getRequestParam, and hand it to executeJsonRequest with the
 * caller's listener. Calls that expect a typed reply first build a ResultType that names the bean
 * class and whether the body is an object, an array or a map. The class is a lazily created
 * singleton with no per-call fields, and search alone reads its base URL from AppConfig when
 * called.
 */
package com.veldelor.goods.httpService;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.BuyProductBean;
import com.veldelor.goods.bean.BuyShouldPayBean;
import com.veldelor.goods.bean.CalSellPriceBean;
import com.veldelor.goods.bean.CreateBuyOrderBean;
import com.veldelor.goods.bean.LogisticsBean;
import com.veldelor.goods.bean.ProductAttributeBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailProductRecommendBean;
import com.veldelor.goods.bean.ReturnGoodsDetailBean;
import com.veldelor.goods.bean.SameProductBean;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.bean.SellBean;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.bean.SellStatisticsBean;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.TopicBean;
import com.veldelor.goods.bean.TopicDetailBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.CacheTime;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductService extends BaseHttpService {
    /**
     * Absolute endpoint URLs. Each method below uses exactly one of them, except the product list
     * URL, which three list methods share, and the buyback list URL and order list URL, which two
     * methods each share.
     */
    private static final String getProductList = "https://api.shop.example/v3/product/list";
    private static final String getProductDetail = "https://api.shop.example/v3/product/detail";
    private static final String getProductAttribute = "https://api.shop.example/v3/product/attribute";
    private static final String productDetailRecommends = "https://api.shop.example/v3/product/recommend";

    private static final String getSellList = "https://api.shop.example/v3/buyback/list";
    /**
     * Buyback tracking takes only the buyback id; the delivery variant below takes an objectId
     * plus a type instead.
     */
    private static final String getLogistics = "https://api.shop.example/v3/buyback/tracking";
    private static final String getLogisticsNew = "https://api.shop.example/v3/delivery/tracking";
    private static final String commitDeliver = "https://api.shop.example/v3/buyback/deliver";
    private static final String getSellDetail = "https://api.shop.example/v3/buyback/detail";
    private static final String calcAmount = "https://api.shop.example/v3/buyback/calcAmount";
    private static final String userConfirm = "https://api.shop.example/v3/buyback/userConfirm";
    private static final String getTotalSell = "https://api.shop.example/v3/buyback/totalSell";

    /**
     * Shared address-change endpoint, used by updateReturnAddress with the same objectId and type
     * pairing as getLogisticsNew.
     */
    private static final String updateOrderAddress = "https://api.shop.example/v3/delivery/changeAddr";

    private static final String getTopicList = "https://api.shop.example/v3/topic/list";
    private static final String get_topic_detail = "https://api.shop.example/v3/topic/product";

    private static final String addProductToShoppingCart = "https://api.shop.example/v3/cart/add";
    private static final String getShoppingCarList = "https://api.shop.example/v3/cart/list";
    private static final String clearShoppingCarSold = "https://api.shop.example/v3/cart/cleanOOS";
    private static final String deleteShoppingProduct = "https://api.shop.example/v3/cart/delete";
    private static final String getPayDetail = "https://api.shop.example/v3/order/subTotal";
    private static final String createPayOrder = "https://api.shop.example/v3/order/create";
    private static final String getBuyList = "https://api.shop.example/v3/order/list";
    private static final String getBuyOrderDetail = "https://api.shop.example/v3/order/detail";
    private static final String cancelBuyOrder = "https://api.shop.example/v3/order/cancel";
    private static final String deleteBuyOrder = "https://api.shop.example/v3/order/delete";
    private static final String order_apply_refund = "https://api.shop.example/v3/order/refund";
    private static final String confirm_receiver_goods = "https://api.shop.example/v3/order/receipt";
    private static final String commit_return_goods = "https://api.shop.example/v3/order/return";
    private static final String get_return_detail = "https://api.shop.example/v3/order/returnList";

    private static final String getSearchHotKey = "https://api.shop.example/v3/site/keywordRec";
    /**
     * A path only, not a full URL: searchProductUrl() appends it to the search base URL taken from
     * AppConfig on each call.
     */
    private static final String searchProductUrl = "/product/list";
    private static final String getSameProduct = "https://api.shop.example/v3/product/sameProduct";

    /**
     * Set on the first getInstance() call and reused for every later one.
     */
    private static ProductService instance;

    /**
     * Creates the instance the first time it is asked for and returns that same object on every
     * later call.
     */
    public static ProductService getInstance() {
        if (instance == null) {
            instance = new ProductService();
        }
        return instance;
    }

    /**
     * Private so that getInstance() is the only way to obtain the service.
     */
    private ProductService() {
    }


    /**
     * 查询同款商品
     */
    public void getSameProduct(int originPriceRange, int brand, int category, BaseRequestListener<ResultObject> listener) {
        // The price range parameter goes out under the key "range", and the result count is fixed
        // at 10 with no paging. The reply is parsed as an array of SameProductBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("brand", brand);
        paramMap.put("category", category);
        paramMap.put("range", originPriceRange);
        paramMap.put("size", 10);
        RequestParam param = getRequestParam(getSameProduct, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, SameProductBean.class);
        executeJsonRequest(param, resultType, listener);

    }


    /**
     * 确认发货
     */
    public void commitDeliver(long backId, int emsId, String emsNo,BaseRequestListener<ResultObject> listener) {
        // The buyback id goes out under "id". No ResultType is given, so the two-argument
        // executeJsonRequest overload is used and the reply is not mapped to a bean here.
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", backId);
        paramMap.put("emsId", emsId);
        paramMap.put("emsNo", emsNo);
        RequestParam param = getRequestParam(commitDeliver, paramMap);
        executeJsonRequest(param, listener);
    }
    /**
     * 确认发货
     */
    public void commitDeliverWithGift(long backId, int emsId, String emsNo, HashMap<Long,UserGiftBean> gift,BaseRequestListener<ResultObject> listener) {
        // Sends the same fields as commitDeliver, plus an optional "transCoupon" list of gift ids.
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", backId);
        paramMap.put("emsId", emsId);
        paramMap.put("emsNo", emsNo);
        // With a null or empty map, "transCoupon" is left out entirely. The guard also keeps
        // deleteCharAt from running on an empty builder, where index -1 would throw. Example:
        // gifts with ids 5 and 9 build "5,9," and then "5,9" after the trailing comma is removed.
        // The order follows the HashMap's value iteration, not insertion order.
        if(gift!=null&&gift.size()>0){
            StringBuilder sb = new StringBuilder();
            for (UserGiftBean userGiftBean : gift.values()) {
                sb.append(userGiftBean.getId()+",");
            }
            sb.deleteCharAt(sb.length()-1);
            paramMap.put("transCoupon",sb.toString());
        }
        RequestParam param = getRequestParam(commitDeliver, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 查询物流信息
     */
    public void getLogistics(long backId, BaseRequestListener<ResultObject> listener) {
        // Looks up tracking for a buyback by its id and parses the reply as a single
        // LogisticsBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", backId);
        RequestParam param = getRequestParam(getLogistics, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, LogisticsBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询物流信息(新)
     */
    public void getLogisticsNew(long objectId,int type, RequestListener<ResultObject> listener) {
        // Takes a plain RequestListener rather than a BaseRequestListener. It parses the same
        // LogisticsBean as getLogistics, but keys the lookup by objectId and type.
        Map<String, Object> paramMap = getMap();
        paramMap.put("objectId", objectId);
        paramMap.put("type", type);
        RequestParam param = getRequestParam(getLogisticsNew, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, LogisticsBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询卖出订单列表
     */
    public void getSellList(int page, int size, BaseRequestListener<ResultObject> listener) {
        // Requests one page of buyback orders with no status filter. The page size goes out as
        // "pageSize", and the reply is parsed as an array of SellBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("page", page);
        paramMap.put("pageSize", size);
        RequestParam param = getRequestParam(getSellList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, SellBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 按状态查询卖出订单列表
     */
    public void getSellListWithStatus(int page, int size, int status, BaseRequestListener<ResultObject> listener) {
        // Same request as getSellList with an added "status" filter.
        Map<String, Object> paramMap = getMap();
        paramMap.put("page", page);
        paramMap.put("pageSize", size);
        paramMap.put("status", status);
        RequestParam param = getRequestParam(getSellList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, SellBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询卖出订单详情
     *
     * @param sellId 订单id
     */
    public void getSellDetail(long sellId, BaseRequestListener<ResultObject> listener) {
        // The id goes out under "backId" here, while commitDeliver and getLogistics send the
        // buyback id as "id".
        Map<String, Object> paramMap = getMap();
        paramMap.put("backId", sellId);
        RequestParam param = getRequestParam(getSellDetail, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, SellDetailBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 计算卖出金额
     */
    public void calcAmount(long backId, String rejectList, BaseRequestListener<ResultObject> listener) {
        // rejectList is passed through unchanged, so a null or empty value is put into the map as
        // is. The reply is parsed as a CalSellPriceBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("backId", backId);
        paramMap.put("rejectList", rejectList);
        RequestParam param = getRequestParam(calcAmount, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, CalSellPriceBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 用户确认卖出金额，有拒收商品时才传 rejectList 和 addrId
     */
    public void userConfirm(long backId, String rejectList, long addrId, int accMethod, int cardId, BaseRequestListener<ResultObject> listener) {
        Map<String, Object> paramMap = getMap();
        paramMap.put("backId", backId);
        // TextUtils.isEmpty is true for both null and "". In that case rejectList is left out and
        // addrId is forced to 0. Example: rejectList "" with addrId 42 sends addrId 0, while
        // rejectList "3" with addrId 42 sends both.
        if (!TextUtils.isEmpty(rejectList)) {
            paramMap.put("rejectList", rejectList);
            paramMap.put("addrId", addrId);
        } else {
            paramMap.put("addrId", 0);
        }
        // accMethod and cardId are sent on every call, whether or not anything was rejected.
        paramMap.put("accMethod", accMethod);
        paramMap.put("cardId", cardId);
        RequestParam param = getRequestParam(userConfirm, paramMap);
        // The reply body is parsed as a bare Integer rather than a bean.
        ResultType resultType = getResultType(ResultType.Type.OBJECT, Integer.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * Changes the address linked to an object identified by objectId and type, and ignores the
     * reply's content type.
     */
    public void updateReturnAddress(long addrId, long objectId,int type, BaseRequestListener<ResultObject> listener) {
        Map<String, Object> paramMap = getMap();
        paramMap.put("addrId", addrId);
        paramMap.put("objectId", objectId);
        paramMap.put("type", type);
        RequestParam param = getRequestParam(updateOrderAddress, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 获取用户出售统计
     */
    public void getTotalSell(BaseRequestListener<ResultObject> listener) {
        // Sends nothing beyond what getMap() already holds, and parses one SellStatisticsBean.
        Map<String, Object> paramMap = getMap();
        RequestParam param = getRequestParam(getTotalSell, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, SellStatisticsBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询专题列表
     */
    public void getTopicList(int page, int pageSize, BaseRequestListener<ResultObject> listener) {
        // Requests one page of topics and parses the reply as an array of TopicBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("page", page);
        paramMap.put("pageSize", pageSize);
        RequestParam param = getRequestParam(getTopicList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, TopicBean.class);
        executeJsonRequest(param, resultType, listener);
    }


    /**
     * 查询商品详情
     *
     * @param productId 商品id
     */
    public void getProductDetail(long productId, BaseRequestListener<ResultObject> listener) {
        // The product id goes out under "id", but getProductAttribute sends it as "productId".
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", productId);
        RequestParam param = getRequestParam(getProductDetail, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ProductDetailBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询商品详情属性
     *
     * @param productId 商品id
     */
    public void getProductAttribute(long productId, BaseRequestListener<ResultObject> listener) {
        Map<String, Object> paramMap = getMap();
        paramMap.put("productId", productId);
        RequestParam param = getRequestParam(getProductAttribute, paramMap);
        // MAP_COMPLEX with a TypeReference parses the body as a map from string keys to lists of
        // ProductAttributeBean. The empty anonymous subclass {} is what keeps the generic type
        // available to fastjson at runtime.
        ResultType resultType = getResultType(ResultType.Type.MAP_COMPLEX, ResultType.Number.MANY, new TypeReference<Map<String, List<ProductAttributeBean>>>() {
        });
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询商品详情推荐
     *
     * @param productId 商品id
     */
    public void productDetailRecommends(long category, long productId, BaseRequestListener<ResultObject> listener) {
        // The first argument goes out as "categoryId". The reply is parsed as an array of
        // ProductDetailProductRecommendBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("categoryId", category);
        paramMap.put("productId", productId);
        RequestParam param = getRequestParam(productDetailRecommends, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ProductDetailProductRecommendBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询商品列表
     */
    public void getProductList(int type, String subTypes, String sizes, int brand, int size,
                               int order, int stock, int discount,
                               int page, int pageSize, BaseRequestListener<ResultObject> listener) {
        // Zero means "not set" for brand, size, order and stock, so those keys are left out.
        // discount is sent for 0 and above, so only a negative value drops it. subTypes goes out
        // under the singular key "subType".
        Map<String, Object> paramMap = getMap();
        paramMap.put("type", type);
        if (brand != 0)
            paramMap.put("brand", brand);
        if (size != 0)
            paramMap.put("size", size);
        if (order != 0)
            paramMap.put("order", order);
        if (stock != 0)
            paramMap.put("stock", stock);
        if (discount >= 0)
            paramMap.put("discount", discount);
        if (!TextUtils.isEmpty(subTypes))
            paramMap.put("subType", subTypes);
        // The size string is put under the same "size" key as the int size above, so it replaces
        // the int when both are given. Example: size 3 with sizes "M,L" sends size = "M,L"; size 3
        // with sizes "" sends size = 3.
        if (!TextUtils.isEmpty(sizes))
            paramMap.put("size", sizes);

        paramMap.put("page", page);
        paramMap.put("pageSize", pageSize);
        RequestParam param = getRequestParam(getProductList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ProductBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    public void getProductListLike(int type,
                                   String brand,
                                   String size,
                                   int page,
                                   int pageSize,
                                   BaseRequestListener<ResultObject> listener) {
        // Brand and size arrive as strings, and each is sent only when non-empty. No order, stock
        // or discount filters are sent.
        Map<String, Object> paramMap = getMap();
        paramMap.put("type", type);
        if (!TextUtils.isEmpty(brand))
            paramMap.put("brand", brand);
        if (!TextUtils.isEmpty(size))
            paramMap.put("size", size);
        paramMap.put("page", page);
        paramMap.put("pageSize", pageSize);
        RequestParam param = getRequestParam(getProductList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ProductBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询商品列表
     */
    public void getProductListFilter(int type, String subType,
                                     int brand, String size,
                                     int order, int stock, int discount,
                                     int page, int pageSize, BaseRequestListener<ResultObject> listener) {
        // Unlike getProductList, discount is always sent here, even when negative. Size is a
        // single string, so there is no int and string overwrite.
        Map<String, Object> paramMap = getMap();
        paramMap.put("type", type);
        if (!TextUtils.isEmpty(subType))
            paramMap.put("subType", subType);
        if (brand != 0)
            paramMap.put("brand", brand);
        if (!TextUtils.isEmpty(size))
            paramMap.put("size", size);
        if (order != 0)
            paramMap.put("order", order);
        if (stock != 0)
            paramMap.put("stock", stock);
        paramMap.put("discount", discount);
        paramMap.put("page", page);
        paramMap.put("pageSize", pageSize);
        RequestParam param = getRequestParam(getProductList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ProductBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 添加商品到购物车
     *
     * @param productId 商品id
     */
    public void addProductToShoppingCart(long productId, BaseRequestListener<ResultObject> listener) {
        // The product id goes out under the key "product". No ResultType is given, so the reply is
        // not mapped to a bean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("product", productId);
        RequestParam param = getRequestParam(addProductToShoppingCart, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 获取购物车列表
     */
    public void getShoppingCarList(RequestListener<ResultObject> listener) {
        // Always asks for page 1 with 20 items, so callers cannot page through the cart with this
        // method.
        Map<String, Object> paramMap = getMap();
        paramMap.put("page", 1);
        paramMap.put("pageSize", 20);
        RequestParam param = getRequestParam(getShoppingCarList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ShoppingProductBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 清空已售出购物车商品
     */
    public void clearShoppingSold(BaseRequestListener<ResultObject> listener) {
        // Takes no arguments beyond what getMap() supplies; the reply is not mapped to a bean.
        Map<String, Object> paramMap = getMap();
        RequestParam param = getRequestParam(clearShoppingCarSold, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 删除购物车内商品
     */
    public void deleteShoppingProduct(long cartId, BaseRequestListener<ResultObject> listener) {
        // The id of the cart entry, not the product id, goes out under "cart".
        Map<String, Object> paramMap = getMap();
        paramMap.put("cart", cartId);
        RequestParam param = getRequestParam(deleteShoppingProduct, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 查询支付金额
     */
    public void getPayDetail(String cartId, boolean isUseCoupon, boolean isBalance, long giftId, long addrId, BaseRequestListener<ResultObject> listener) {
        // The booleans are sent as 1 or 0. The keys are the same ones createPayOrder sends, so
        // passing the same values previews the amount the order would be created with. The reply
        // is a BuyShouldPayBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("cart", cartId);
        paramMap.put("isCoupon", isUseCoupon ? 1 : 0);
        paramMap.put("addrId", addrId);
        paramMap.put("giftId", giftId);
        paramMap.put("isWallet", isBalance ? 1 : 0);
        RequestParam param = getRequestParam(getPayDetail, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, BuyShouldPayBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 创建支付订单
     *
     * @param cartIdList 购物车id列表
     * @param isUseCoupon    是否使用优惠券
     * @param addressId  收货地址id
     */
    public void createPayOrder(String cartIdList, boolean isUseCoupon, long couponId, long addressId, boolean isUseBalance, BaseRequestListener<ResultObject> listener) {
        // The coupon id goes out as "giftId", and the flags are sent as 1 or 0 just as in
        // getPayDetail. The reply is parsed as a CreateBuyOrderBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("cart", cartIdList);
        paramMap.put("isCoupon", isUseCoupon ? 1 : 0);
        paramMap.put("addrId", addressId);
        paramMap.put("giftId", couponId);
        paramMap.put("isWallet", isUseBalance ? 1 : 0);
        RequestParam param = getRequestParam(createPayOrder, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, CreateBuyOrderBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询购物订单列表
     */
    public void getBuyList(int page, int pageSize, BaseRequestListener<ResultObject> listener) {
        // Always sends status 0, so this is the same request as getBuyListWithStatus with status
        // 0.
        Map<String, Object> paramMap = getMap();
        paramMap.put("page", page);
        paramMap.put("pageSize", pageSize);
        paramMap.put("status", 0);
        RequestParam param = getRequestParam(getBuyList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, BuyProductBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询购物订单列表
     */
    public void getBuyListWithStatus(int page, int pageSize, int status, BaseRequestListener<ResultObject> listener) {
        // Requests one page of purchase orders filtered by the caller's status and parses them as
        // an array of BuyProductBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("page", page);
        paramMap.put("pageSize", pageSize);
        paramMap.put("status", status);
        RequestParam param = getRequestParam(getBuyList, paramMap);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, BuyProductBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 查询购物详情
     *
     * @param orderId 订单id
     */
    public void getBuyOrderDetail(long orderId, BaseRequestListener<ResultObject> listener) {
        // Sends the order id as "id" and parses one BuyOrderDetailBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", orderId);
        RequestParam param = getRequestParam(getBuyOrderDetail, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, BuyOrderDetailBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 取消购物订单
     *
     * @param orderId 订单id
     */
    public void cancelBuyOrder(long orderId, BaseRequestListener<ResultObject> listener) {
        // The order id goes out under "id". deleteBuyOrder and confirm_receiver_goods send it as
        // "orderId" instead.
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", orderId);
        RequestParam param = getRequestParam(cancelBuyOrder, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 删除购物订单
     */
    public void deleteBuyOrder(long orderId, BaseRequestListener<ResultObject> listener) {
        Map<String, Object> paramMap = getMap();
        // The key here is "orderId", not the "id" that cancelBuyOrder uses.
        paramMap.put("orderId", orderId);
        RequestParam param = getRequestParam(deleteBuyOrder, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 申请退款
     * @param orderId 订单id
     */
    public void order_apply_refund(long orderId,BaseRequestListener<ResultObject> listener){
        // Sends the order id as "id" to the refund endpoint; the reply is not mapped to a bean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", orderId);
        RequestParam param = getRequestParam(order_apply_refund, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 确认收货
     * @param orderId 订单id
     */
    public void confirm_receiver_goods(long orderId,BaseRequestListener<ResultObject> listener){
        // Sends the order id as "orderId", matching deleteBuyOrder.
        Map<String, Object> paramMap = getMap();
        paramMap.put("orderId", orderId);
        RequestParam param = getRequestParam(confirm_receiver_goods, paramMap);
        executeJsonRequest(param, listener);
    }

    /**
     * 提交退货单
     */
    public void commit_return_goods(long orderId,String productIds,long emsId,String emsNo,BaseRequestListener<ResultObject> listener){
        // Product ids arrive as one string under "product". emsId is a long here, whereas
        // commitDeliver takes an int. The reply is parsed as a Long.
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", orderId);
        paramMap.put("product", productIds);
        paramMap.put("emsId", emsId);
        paramMap.put("emsNo", emsNo);
        RequestParam param = getRequestParam(commit_return_goods, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, Long.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 退货单详情
     */
    public void get_return_detail(long returnId,RequestListener<ResultObject> listener){
        // Takes a plain RequestListener, like getLogisticsNew and getShoppingCarList, and parses
        // one ReturnGoodsDetailBean.
        Map<String, Object> paramMap = getMap();
        paramMap.put("id", returnId);
        RequestParam param = getRequestParam(get_return_detail, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ReturnGoodsDetailBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 专题详情
     */
    public void get_topic_detail(long topicId,int page,int pageSize,BaseRequestListener<ResultObject> listener){
        // The call is paged, yet the reply is parsed as a single TopicDetailBean rather than an
        // array.
        Map<String, Object> paramMap = getMap();
        paramMap.put("topicId",topicId);
        paramMap.put("page", page);
        paramMap.put("pageSize", pageSize);
        RequestParam param = getRequestParam(get_topic_detail, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, TopicDetailBean.class);
        executeJsonRequest(param, resultType, listener);
    }

    /**
     * 猜你想搜
     */
    public void getSearchHotKey(BaseRequestListener<ResultObject> listener){
        // The reply is parsed as an object with Number.MANY, giving several SearchHotKeyBean
        // entries.
        Map<String, Object> paramMap = getMap();
        RequestParam param = getRequestParam(getSearchHotKey, paramMap);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY,SearchHotKeyBean.class);
        // This is the only method that passes a CacheTime, set to one minute, through the
        // four-argument executeJsonRequest overload.
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.minutes, 1L);
        executeJsonRequest(param,resultType,cacheTime,listener);
    }

    public void searchProductUrl(String key, String ppath, String sort, int page, int pageSize, BaseRequestListener<ResultObject> listener){
        // The full URL is built on every call from the configured search base plus
        // "/product/list", so a change to that configuration takes effect on the next search.
        String url = AppConfig.baseConfig.getSearchUrl()+searchProductUrl;
        Map<String, Object> paramMap = getMap();
        // Every field is put even when null or empty; none is filtered out the way the product
        // list methods filter theirs.
        paramMap.put("key", key);
        paramMap.put("ppath", ppath);
        paramMap.put("sort", sort);
        paramMap.put("page", page);
        paramMap.put("pageSize", pageSize);
        RequestParam param = getRequestParam(url, paramMap);
        // Parsed like the hot keywords, as an object with Number.MANY, but using
        // SearchProductResultBean.
        ResultType resultType = getResultType(ResultType.Type.OBJECT,ResultType.Number.MANY, SearchProductResultBean.class);
        executeJsonRequest(param,resultType,listener);
    }
}
