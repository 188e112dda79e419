package com.veldelor.goods.service;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BargainData;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * A seller's actions on a consigned product that is on sale: its buyers' bargain offers (list,
 * switching bargaining on or off, answering an offer), cancelling the delivery, deleting the
 * product and putting it on sale again.
 */
public class PackDeleteApi extends BaseHttpService {
    private static PackDeleteApi instance;

    public static PackDeleteApi getInstance() {
        if (instance == null) {
            instance = new PackDeleteApi();
        }
        return instance;
    }

    private PackDeleteApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String queryBargainListUrl = prefix + "/packSell/queryBargainList";
    private final String switchBargainUrl = prefix + "/packSell/switchBargain";
    private final String dealBargainUrl = prefix + "/packSell/dealBargain";
    private final String cancelDeliveryUrl = prefix + "/packSell/cancelDelivery";
    private final String deleteProductUrl = prefix + "/packSell/deleteProduct";
    private final String putOnSaleUrl = prefix + "/packSell/putOnSale";

    /** One page of the offers on product procId, with whether bargaining is open. */
    public void queryBargainList(long procId, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(queryBargainListUrl, map),
                getResultType(ResultType.Type.OBJECT, BargainData.class), l);
    }

    /** state 1 opens bargaining on the product, 0 closes it. */
    public void switchBargain(int state, long procId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("state", state);
        map.put("procId", procId);
        executeJsonRequest(getRequestParam(switchBargainUrl, map), l);
    }

    /** decision 1 accepts the offer of price, any other value rejects the offers. */
    public void dealBargain(long procId, String price, int decision, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        map.put("price", price);
        map.put("decision", decision);
        executeJsonRequest(getRequestParam(dealBargainUrl, map), l);
    }

    public void cancelDelivery(long orderId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("orderId", orderId);
        executeJsonRequest(getRequestParam(cancelDeliveryUrl, map), l);
    }

    public void deleteProduct(long procId, int source, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        map.put("source", source);
        executeJsonRequest(getRequestParam(deleteProductUrl, map), l);
    }

    public void putOnSale(long procId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        executeJsonRequest(getRequestParam(putOnSaleUrl, map), l);
    }
}
