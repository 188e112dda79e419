package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Brand requests: the hot brands of a category.
 */
public class BrandApi extends BaseHttpService {
    private static BrandApi instance;

    public static BrandApi getInstance() {
        if (instance == null) {
            instance = new BrandApi();
        }
        return instance;
    }

    private BrandApi() {
    }

    private final String hotBrandsUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/brand/hotBrands";

    /** The reply's data is a list of BrandBean. */
    public void getHotBrands(long categoryId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("categoryId", categoryId);
        executeJsonRequest(getRequestParam(hotBrandsUrl, map),
                getResultType(ResultType.Type.ARRAY, BrandBean.class), l);
    }
}
