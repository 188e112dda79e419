package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.BrandsBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.db.CommonDBHelper;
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
    private final String brandsUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/brand/brands";

    /** The reply's data is a list of BrandBean. */
    public void getHotBrands(long categoryId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("categoryId", categoryId);
        executeJsonRequest(getRequestParam(hotBrandsUrl, map),
                getResultType(ResultType.Type.ARRAY, BrandBean.class), l);
    }

    /**
     * The reply's data is a BrandsBean (the brand table's rows and their timestamp). T is the
     * stored "brandUpdateTime" while the brand table holds rows, else "0" (the whole list).
     */
    public void getBrands(RequestListener<ResultObject> l) {
        Object updateTime = CommonDBHelper.brandCount() > 0 ? CacheManager.getInstance().get("brandUpdateTime") : null;
        Map<String, Object> map = getMap();
        map.put("T", updateTime == null ? "0" : String.valueOf(updateTime));
        executeJsonRequest(getRequestParam(brandsUrl, map),
                getResultType(ResultType.Type.OBJECT, BrandsBean.class), l);
    }
}
