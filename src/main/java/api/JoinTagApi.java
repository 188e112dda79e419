package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AddToTagProductBean;
import com.veldelor.goods.bean.ProductJoinTagDetailBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Tags a consigned product joins: the product's tag detail, joining, quitting and removing a tag.
 */
public class JoinTagApi extends BaseHttpService {
    private static JoinTagApi instance;

    public static JoinTagApi getInstance() {
        if (instance == null) {
            instance = new JoinTagApi();
        }
        return instance;
    }

    private JoinTagApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String joinTagDetailUrl = prefix + "/packSell/joinTagDetail";
    private final String joinTagUrl = prefix + "/packSell/joinTag";
    private final String quitTagUrl = prefix + "/packSell/quitTag";
    private final String deleteProductTagUrl = prefix + "/packSell/deleteProductTag";
    private final String productsForTagUrl = prefix + "/packSell/productsForTag";

    /** The product with the tags it joined and the tags it can join. */
    public void getJoinTagDetail(long procId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        executeJsonRequest(getRequestParam(joinTagDetailUrl, map),
                getResultType(ResultType.Type.OBJECT, ProductJoinTagDetailBean.class), l);
    }

    /** One page of the user's consigned products that can be added to tag tagId. */
    public void getProductsForTag(long tagId, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("tagId", tagId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(productsForTagUrl, map),
                getResultType(ResultType.Type.ARRAY, AddToTagProductBean.class), l);
    }

    /** procIds: the products to add to the tag. */
    public void joinTag(long tagId, String procIds, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("tagId", tagId);
        map.put("procIds", procIds);
        executeJsonRequest(getRequestParam(joinTagUrl, map), l);
    }

    public void quitTag(long procId, long tagId, long itemId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        map.put("tagId", tagId);
        map.put("itemId", itemId);
        executeJsonRequest(getRequestParam(quitTagUrl, map), l);
    }

    public void deleteProductTag(long procId, long tagId, long itemId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        map.put("tagId", tagId);
        map.put("itemId", itemId);
        executeJsonRequest(getRequestParam(deleteProductTagUrl, map), l);
    }
}
