package com.veldelor.goods.httpService;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;

import java.util.Map;

/**
 * The pay link of an order (the request of PaymentApi.requestPayUrl, for the Volley callbacks).
 * The caller gives the reply's shape (AliPayUrl or WxPayUrl).
 */
public class PayService extends BaseHttpService {
    private static PayService instance;

    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    private PayService() {
    }

    private final String payUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/payment/payUrl";

    /**
     * @param id     the order id
     * @param type   the order type
     * @param method the pay method (2 Alipay, 4 WeChat Pay)
     */
    public void getPayment(long id, int type, int method, ResultType resultType, RequestListener<ResultObject> listener) {
        Map<String, Object> map = getMap();
        map.put("id", id);
        map.put("type", type);
        map.put("method", method);
        executeJsonRequest(getRequestParam(payUrl, map), resultType, listener);
    }
}
