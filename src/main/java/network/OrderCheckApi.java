package network;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Checks made before an order step: whether a bought order may be sold again (sub-purchase).
 * An error answer carries the reason to show. Screens pass an HttpCallback.
 */
public class OrderCheckApi extends BaseHttpService {
    private static OrderCheckApi instance;

    public static OrderCheckApi getInstance() {
        if (instance == null) {
            instance = new OrderCheckApi();
        }
        return instance;
    }

    private OrderCheckApi() {
    }

    private final String checkSubPurchaseUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/order/checkSubPurchase";

    public void checkSubPurchase(long userId, long orderId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        map.put("orderId", orderId);
        executeJsonRequest(getRequestParam(checkSubPurchaseUrl, map), l);
    }
}
