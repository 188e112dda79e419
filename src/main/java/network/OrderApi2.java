package network;

import com.alibaba.fastjson.JSON;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PublishProductBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A seller's own listed products (C2C publishing): loading one for editing, submitting it,
 * switching bargaining and deleting it. Screens pass an HttpCallback.
 */
public class OrderApi2 extends BaseHttpService {
    private static OrderApi2 instance;

    public static OrderApi2 getInstance() {
        if (instance == null) {
            instance = new OrderApi2();
        }
        return instance;
    }

    private OrderApi2() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String loadPublishProductUrl = prefix + "/product/loadPublishProduct";
    private final String submitPublishProductUrl = prefix + "/product/submitPublishProduct";
    private final String setBargainStatusUrl = prefix + "/product/setBargainStatus";
    private final String deleteProductUrl = prefix + "/product/deleteProduct";

    /** The product as last published, for editing. */
    public void loadPublishProduct(long productId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("productId", productId);
        executeJsonRequest(getRequestParam(loadPublishProductUrl, map),
                getResultType(ResultType.Type.OBJECT, PublishProductBean.class), l);
    }

    /**
     * productId 0 publishes a new product; images are the uploaded pictures, sent as a JSON
     * array.
     */
    public void submitPublishProduct(long productId, int categoryId, int parentCategoryId, int thirdCategoryId,
                                     int brandId, String brandName, int degreeId, float marketPrice,
                                     float sellPrice, int openBargain, String name, String desc,
                                     List<HashMap<String, String>> images, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("productId", productId);
        map.put("categoryId", categoryId);
        map.put("parentCategoryId", parentCategoryId);
        map.put("thirdCategoryId", thirdCategoryId);
        map.put("brandId", brandId);
        map.put("brandName", brandName);
        map.put("degreeId", degreeId);
        map.put("marketPrice", marketPrice);
        map.put("sellPrice", sellPrice);
        map.put("openBargain", openBargain);
        map.put("name", name);
        map.put("desc", desc);
        map.put("images", JSON.toJSONString(images));
        executeJsonRequest(getRequestParam(submitPublishProductUrl, map), l);
    }

    /** status 1 opens bargaining on the product, 0 closes it. */
    public void setBargainStatus(int status, long productId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("status", status);
        map.put("productId", productId);
        executeJsonRequest(getRequestParam(setBargainStatusUrl, map), l);
    }

    public void deleteProduct(long productId, int source, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("productId", productId);
        map.put("source", source);
        executeJsonRequest(getRequestParam(deleteProductUrl, map), l);
    }
}
