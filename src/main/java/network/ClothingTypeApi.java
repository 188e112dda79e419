package network;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.http.CacheTime;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Category (clothing type) requests: the whole list and one category's detail.
 */
public class ClothingTypeApi extends BaseHttpService {
    private static ClothingTypeApi instance;

    public static ClothingTypeApi getInstance() {
        if (instance == null) {
            instance = new ClothingTypeApi();
        }
        return instance;
    }

    private ClothingTypeApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String listUrl = prefix + "/category/list";
    private final String detailUrl = prefix + "/category/detail";

    /** The reply's data is a list of ClothingTypeBean; kept for one day, as BrandService does. */
    public void getClothingTypes(RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        executeJsonRequest(getRequestParam(listUrl, map),
                getResultType(ResultType.Type.ARRAY, ClothingTypeBean.class),
                getCacheTime(CacheTime.TimeType.days, 1L), l);
    }

    /** The same list as getClothingTypes. */
    public void requestTypes(RequestListener<ResultObject> l) {
        getClothingTypes(l);
    }

    /** The reply's data is the ClothingTypeBean of categoryId. */
    public void getClothingTypeDetail(int categoryId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", categoryId);
        executeJsonRequest(getRequestParam(detailUrl, map),
                getResultType(ResultType.Type.OBJECT, ClothingTypeBean.class), l);
    }
}
