package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * The clothing types under one category, for the publish screen's third level. Screens pass an
 * HttpCallback.
 */
public class CategoryApi extends BaseHttpService {
    private static CategoryApi instance;

    public static CategoryApi getInstance() {
        if (instance == null) {
            instance = new CategoryApi();
        }
        return instance;
    }

    private CategoryApi() {
    }

    private final String listUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/category/list";

    /** The reply's data is the list of ClothingTypeBean whose parent is categoryId. */
    public void getClothingTypes(int categoryId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("parentId", categoryId);
        executeJsonRequest(getRequestParam(listUrl, map),
                getResultType(ResultType.Type.ARRAY, ClothingTypeBean.class), l);
    }
}
