package com.veldelor.goods.service;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackOffAddProductBean;
import com.veldelor.goods.bean.PackOffSellConfirmReturnBean;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.bean.ProductIdBean;
import com.veldelor.goods.bean.SellIdBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;
import com.veldelor.goods.util.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * Pack-off-sell (寄卖) order requests: submitting the products with a return address, the order
 * detail, adjusting a product's price, applying for a product's return and the product id of a
 * consigned item.
 */
public class OrderService extends BaseHttpService {
    private static OrderService instance;

    public static OrderService getInstance() {
        if (instance == null) {
            instance = new OrderService();
        }
        return instance;
    }

    private OrderService() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String commitUrl = prefix + "/packOffSell/commit";
    private final String orderDetailUrl = prefix + "/packOffSell/orderDetail";
    private final String adjustPriceUrl = prefix + "/packOffSell/adjustPrice";
    private final String applyReturnUrl = prefix + "/packOffSell/applyReturn";
    private final String productIdUrl = prefix + "/packOffSell/productId";

    /** Submits the products (as a JSON list) with the return address; the reply holds the order id. */
    public void commitPackOffSell(long addressId, List<PackOffAddProductBean> products, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("addressId", addressId);
        map.put("products", JsonUtil.toJson(products));
        executeJsonRequest(getRequestParam(commitUrl, map),
                getResultType(ResultType.Type.OBJECT, SellIdBean.class), l);
    }

    public void loadOrderDetail(long orderId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("orderId", orderId);
        executeJsonRequest(getRequestParam(orderDetailUrl, map),
                getResultType(ResultType.Type.OBJECT, PackSellOrderDetailBean.class), l);
    }

    public void adjustPrice(long filtId, float price, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("filtId", filtId);
        map.put("price", price);
        executeJsonRequest(getRequestParam(adjustPriceUrl, map), l);
    }

    /**
     * Asks for a product back to the given address; useWallet pays the return fee from the wallet,
     * isRePay marks a second payment attempt of the same return.
     */
    public void applyReturn(long filtId, long addressId, boolean useWallet, boolean isRePay, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("filtId", filtId);
        map.put("addressId", addressId);
        map.put("useWallet", useWallet ? 1 : 0);
        map.put("isRePay", isRePay ? 1 : 0);
        executeJsonRequest(getRequestParam(applyReturnUrl, map),
                getResultType(ResultType.Type.OBJECT, PackOffSellConfirmReturnBean.class), l);
    }

    public void getProductId(long procId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        executeJsonRequest(getRequestParam(productIdUrl, map),
                getResultType(ResultType.Type.OBJECT, ProductIdBean.class), l);
    }
}
