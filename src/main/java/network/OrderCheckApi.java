package network;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.BaseHttpService;
import com.veldelor.goods.http.ResultType;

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

    private final String searchProductsUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/product/searchProducts";

    /** One page of the products matching the filter path, sort and new-degree, counted for votePlace. */
    public void searchProducts(String pPath, String sortStr, String filterItemParam, String newDegree, String votePlace,
                               int page, int pageSize, String keyword, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("pPath", pPath);
        map.put("sortStr", sortStr);
        map.put("filterItemParam", filterItemParam);
        map.put("newDegree", newDegree);
        map.put("votePlace", votePlace);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("keyword", keyword);
        executeJsonRequest(getRequestParam(searchProductsUrl, map),
                getResultType(ResultType.Type.OBJECT, SearchProductResultBean.class), l);
    }
}
