package network;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.ExchangeCouponBean;
import com.veldelor.goods.bean.OneKeyCommitBean;
import com.veldelor.goods.bean.OneKeyProductBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.PackSellRejectReasonBean;
import com.veldelor.goods.bean.PackSellTradeStatusBean;
import com.veldelor.goods.bean.ProductLogBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.bean.ReturnStringBean;
import com.veldelor.goods.bean.SellDiscountBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.io.File;
import java.util.Map;

/**
 * Pack-sell (consigned products sold by the shop) requests: quotes, price changes, off-shelf
 * handling, the submitted-product list and product logs. Screens pass an HttpCallback.
 */
public class PackSellApi extends BaseHttpService {
    private static PackSellApi instance;

    public static PackSellApi getInstance() {
        if (instance == null) {
            instance = new PackSellApi();
        }
        return instance;
    }

    private PackSellApi() {
    }

    // Built when the instance is created, as in the app.api classes.
    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String createListUrl = prefix + "/packSell/createList";
    private final String uploadImageUrl = prefix + "/packSell/uploadImage";
    private final String addProductUrl = prefix + "/packSell/addProduct";
    private final String deleteProductUrl = prefix + "/packSell/deleteProduct";
    private final String clearRefuseUrl = prefix + "/packSell/clearRefuse";
    private final String quoteUrl = prefix + "/packSell/quote";
    private final String confirmPriceUrl = prefix + "/packSell/confirmPrice";
    private final String adjustPriceUrl = prefix + "/packSell/adjustPrice";
    private final String resellQuoteUrl = prefix + "/packSell/resellQuote";
    private final String resellUrl = prefix + "/packSell/resell";
    private final String handleUrl = prefix + "/packSell/handle";
    private final String saleModeUrl = prefix + "/packSell/saleMode";
    private final String useGiftUrl = prefix + "/packSell/useGift";
    private final String productInfoUrl = prefix + "/packSell/productInfo";
    private final String productLogsUrl = prefix + "/packSell/productLogs";
    private final String exchangeInfoUrl = prefix + "/packSell/exchangeCouponInfo";
    private final String exchangeUrl = prefix + "/packSell/exchangeCoupon";
    private final String oneKeySellListUrl = prefix + "/packSell/oneKeySellList";
    private final String oneKeySellCommitUrl = prefix + "/packSell/oneKeySell";
    private final String createProductUrl = prefix + "/packSell/createProduct";

    /**
     * One page of the bought products of an order (orderId 0: of all orders) that can be resold in
     * one step.
     */
    public void getOneKeySellList(long orderId, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("orderId", orderId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(oneKeySellListUrl, map),
                getResultType(ResultType.Type.OBJECT, OneKeyProductBean.class), l);
    }

    /** The same list narrowed to the products matching keyword (empty: all of them). */
    public void getOneKeySellList(long orderId, String keyword, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("orderId", orderId);
        map.put("keyword", keyword == null ? "" : keyword);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(oneKeySellListUrl, map),
                getResultType(ResultType.Type.OBJECT, OneKeyProductBean.class), l);
    }

    /** Submits the products (ids comma separated) for resale. */
    public void commitOneKeySell(String ids, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("ids", ids);
        executeJsonRequest(getRequestParam(oneKeySellCommitUrl, map),
                getResultType(ResultType.Type.OBJECT, OneKeyCommitBean.class), l);
    }
    private final String saleListUrl = prefix + "/packSell/saleList";

    /**
     * One page (1-based) of the user's sell orders of a list type (0 all, 2 priced, 4 selling ...),
     * as a list of PackSellListOrderBean.
     */
    public void getSaleList(int page, int pageSize, int type, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("type", type);
        executeJsonRequest(getRequestParam(saleListUrl, map),
                getResultType(ResultType.Type.ARRAY, ResultType.Number.MANY, PackSellListOrderBean.class), l);
    }

    private final String tradeStatusUrl = prefix + "/packSell/tradeStatus";
    private final String sellDiscountUrl = prefix + "/packSell/sellDiscount";
    private final String joinDiscountUrl = prefix + "/packSell/joinDiscount";
    private final String deleteImageUrl = prefix + "/packSell/deleteImage";
    private final String rejectReasonUrl = prefix + "/packSell/rejectReason";
    private final String confirmDeliverUrl = prefix + "/packSell/confirmDeliver";

    /**
     * The submitted products, split into in review, passed and rejected.
     */
    public void getPackSellCreate(RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        executeJsonRequest(getRequestParam(createListUrl, map),
                getResultType(ResultType.Type.OBJECT, PackSellCreateBean.class), l);
    }

    /**
     * Uploads one product picture; the reply holds its url.
     */
    public void uploadImage(File picture, RequestListener<ResultObject> l) {
        RequestParam param = getRequestParamWithPic(uploadImageUrl, getMap(), picture);
        executeUploadFile(param, getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, ReturnStringBean.class), l);
    }

    /**
     * images is the JSON list of the uploaded pictures; giftId 0 binds no coupon.
     */
    public void commitProduct(long giftId, int typeId, int brandId, String brandName, String images,
                              String remark, String evaluateId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("giftId", giftId);
        map.put("type", typeId);
        map.put("brand", brandId);
        map.put("brandString", brandName);
        map.put("images", images);
        map.put("remark", remark);
        map.put("evaluateId", evaluateId);
        executeJsonRequest(getRequestParam(addProductUrl, map), l);
    }

    public void deleteProduct(long cartId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("cartId", cartId);
        executeJsonRequest(getRequestParam(deleteProductUrl, map), l);
    }

    /**
     * Removes every product whose review failed.
     */
    public void clearRefuseProducts(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(clearRefuseUrl, getMap()), l);
    }

    /**
     * The quote of one product. withSimilar also asks for the other products of the same order
     * (similarList), which the return and renewal screens offer for selection.
     */
    public void getPackSellQuote(long procId, boolean withSimilar, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", procId);
        map.put("similar", withSimilar ? 1 : 0);
        executeJsonRequest(getRequestParam(quoteUrl, map),
                getResultType(ResultType.Type.OBJECT, PackSellQuoteBean.class), l);
    }

    /**
     * Accepts the quote at sellPrice; the reply is the updated order.
     */
    public void confirmQuotePrice(long quoteId, int sellPrice, int source, int reduce, int openBargain,
                                  long giftId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", quoteId);
        map.put("sellPrice", sellPrice);
        map.put("source", source);
        map.put("reduce", reduce);
        map.put("openBargain", openBargain);
        map.put("giftId", giftId);
        executeJsonRequest(getRequestParam(confirmPriceUrl, map),
                getResultType(ResultType.Type.OBJECT, PackSellListOrderBean.class), l);
    }

    public void adjustPrice(long quoteId, int sellPrice, int openBargain, long giftId,
                            RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", quoteId);
        map.put("sellPrice", sellPrice);
        map.put("openBargain", openBargain);
        map.put("giftId", giftId);
        executeJsonRequest(getRequestParam(adjustPriceUrl, map), l);
    }

    /**
     * The quote for selling an expired product again.
     */
    public void getResellQuote(long procId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", procId);
        executeJsonRequest(getRequestParam(resellQuoteUrl, map),
                getResultType(ResultType.Type.OBJECT, PackSellQuoteBean.class), l);
    }

    public void resetPrice(long quoteId, int sellPrice, int openBargain, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", quoteId);
        map.put("sellPrice", sellPrice);
        map.put("openBargain", openBargain);
        executeJsonRequest(getRequestParam(resellUrl, map), l);
    }

    /**
     * Handles off-shelf products: handleMode 3 returns them to address, 4 gives them up, 5 renews
     * them at sellPrice. ids is a comma list of product ids.
     */
    public void handleOffShelf(String ids, AddressBean address, int source, int handleMode,
                               String sellPrice, int openBargain, RequestListener<ResultObject> l) {
        returnOrder(null, ids, address, source, handleMode, sellPrice, openBargain, l);
    }

    /**
     * The same request as handleOffShelf, with the id of the return already quoted (backId).
     */
    public void returnOrder(String backId, String ids, AddressBean address, int source, int handleMode,
                            String sellPrice, int openBargain, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        if (backId != null) {
            map.put("backId", backId);
        }
        map.put("ids", ids);
        // The address is only known for a return; give-up and renewal may come without one.
        if (address != null) {
            map.put("addressId", address.getId());
        }
        map.put("source", source);
        map.put("handleMode", handleMode);
        if (sellPrice != null) {
            map.put("sellPrice", sellPrice);
        }
        map.put("openBargain", openBargain);
        executeJsonRequest(getRequestParam(handleUrl, map), l);
    }

    public void changeSaleMode(long orderId, int saleMode, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", orderId);
        map.put("saleMode", saleMode);
        executeJsonRequest(getRequestParam(saleModeUrl, map), l);
    }

    /**
     * Binds a brokerage-return coupon to an order.
     */
    public void useReturnGift(long orderId, long giftId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", orderId);
        map.put("giftId", giftId);
        executeJsonRequest(getRequestParam(useGiftUrl, map), l);
    }

    public void getProductInfo(long prodId, int procSource, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", prodId);
        map.put("source", procSource);
        executeJsonRequest(getRequestParam(productInfoUrl, map),
                getResultType(ResultType.Type.OBJECT, ProductLogInfoBean.class), l);
    }

    public void getProductLogs(long prodId, int procSource, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", prodId);
        map.put("source", procSource);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(productLogsUrl, map),
                getResultType(ResultType.Type.ARRAY, ProductLogBean.class), l);
    }

    /**
     * The whole log page of a consignment product (order row, product, workflow, log nodes);
     * type 0 for a product not yet sent, 1 for the others, 2 for a C2C product.
     */
    public void getProductLogs(long procId, int type, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        map.put("type", type);
        executeJsonRequest(getRequestParam(productLogsUrl, map),
                getResultType(ResultType.Type.OBJECT, PackOffSellProductLogBean.class), l);
    }

    public void getExchangeCouponInfo(long productId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", productId);
        executeJsonRequest(getRequestParam(exchangeInfoUrl, map),
                getResultType(ResultType.Type.OBJECT, ExchangeCouponBean.class), l);
    }

    /**
     * relationIds: the comma list of the chosen similar products.
     */
    public void exchangeCoupon(String relationIds, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("relationIds", relationIds);
        executeJsonRequest(getRequestParam(exchangeUrl, map), l);
    }

    /**
     * The trade progress (paid, received) of a sold consigned product.
     */
    public void getPackSellTradeStatus(long orderId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("orderId", orderId);
        executeJsonRequest(getRequestParam(tradeStatusUrl, map),
                getResultType(ResultType.Type.OBJECT, PackSellTradeStatusBean.class), l);
    }

    /** The discounts a consigned product on sale may join, with this week's remaining chances. */
    public void getSellDiscount(long productId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", productId);
        executeJsonRequest(getRequestParam(sellDiscountUrl, map),
                getResultType(ResultType.Type.OBJECT, SellDiscountBean.class), l);
    }

    /** Puts the product into the chosen discount (saleId of SellDiscountBean.Discount). */
    public void submitJoinDiscount(long productId, String saleId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", productId);
        map.put("saleId", saleId);
        executeJsonRequest(getRequestParam(joinDiscountUrl, map), l);
    }

    /** Deletes an uploaded product picture (by its url) that the product no longer uses. */
    public void deleteImage(String url, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("url", url);
        executeJsonRequest(getRequestParam(deleteImageUrl, map), l);
    }

    /** Why the product (by id) did not pass the check. */
    public void getRejectReason(long productId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", productId);
        executeJsonRequest(getRequestParam(rejectReasonUrl, map),
                getResultType(ResultType.Type.OBJECT, PackSellRejectReasonBean.class), l);
    }

    /** Confirms that the parcel of the pickup appointment went off with this waybill. */
    public void confirmDeliver(int expressId, String expressNo, long appointId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("expressId", expressId);
        map.put("expressNo", expressNo);
        map.put("appointId", appointId);
        executeJsonRequest(getRequestParam(confirmDeliverUrl, map), l);
    }

    /**
     * Creates a pack-off product from its category, brand and uploaded pictures (images: the
     * picture urls joined by commas).
     */
    public void createProduct(int typeId, int brandId, String brandName, String images, String productType,
                              RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("type", typeId);
        map.put("brand", brandId);
        map.put("brandString", brandName);
        map.put("images", images);
        map.put("productType", productType);
        executeJsonRequest(getRequestParam(createProductUrl, map), l);
    }
}
