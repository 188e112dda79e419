package productapi;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LikePhotoVideoBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Product list requests of the "like" screens: products similar to one product, and the pages of
 * the like photo/video pager.
 */
public class ProductHttpApi extends BaseHttpService {
    private static ProductHttpApi instance;

    public static ProductHttpApi getInstance() {
        if (instance == null) {
            instance = new ProductHttpApi();
        }
        return instance;
    }

    private ProductHttpApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String similarProductsUrl = prefix + "/product/similarProducts";
    private final String likePhotoVideoUrl = prefix + "/product/likePhotoVideoList";

    /** One page of the products similar to productId. */
    public void getSimilarProducts(long productId, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("productId", productId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(similarProductsUrl, map),
                getResultType(ResultType.Type.OBJECT, SearchProductResultBean.class), l);
    }

    /**
     * One page of the like photos/videos around item id of a user; actionType tells whether the
     * page before, after or around the item is asked for.
     */
    public void getLikePhotoVideoList(long userId, String id, int itemType, int actionType, int page, int pageSize,
                                      RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        map.put("id", id);
        map.put("itemType", itemType);
        map.put("actionType", actionType);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(likePhotoVideoUrl, map),
                getResultType(ResultType.Type.ARRAY, LikePhotoVideoBean.class), l);
    }
}
