package network;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.EvaluateCategoryBean;
import com.veldelor.goods.bean.EvaluateDegreeBean;
import com.veldelor.goods.bean.EvaluateResultDataBean;
import com.veldelor.goods.bean.EvaluateSeriesBean;
import com.veldelor.goods.bean.EvaluateShareDataBean;
import com.veldelor.goods.bean.EvaluateSizeBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Valuation (估价) requests: categories, sub-categories, brand series, sizes, degrees of wear,
 * the valuation result and its share data. Screens pass an HttpCallback.
 */
public class EvaluateApi extends BaseHttpService {
    private static EvaluateApi instance;

    public static EvaluateApi getInstance() {
        if (instance == null) {
            instance = new EvaluateApi();
        }
        return instance;
    }

    private EvaluateApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String categoriesUrl = prefix + "/evaluate/categories";
    private final String categoryListUrl = prefix + "/evaluate/categoryList";
    private final String seriesListUrl = prefix + "/evaluate/seriesList";
    private final String sizeListUrl = prefix + "/evaluate/sizeList";
    private final String degreeListUrl = prefix + "/evaluate/degreeList";
    private final String resultUrl = prefix + "/evaluate/result";
    private final String shareDataUrl = prefix + "/evaluate/shareData";
    private final String reportShareUrl = prefix + "/evaluate/reportShare";
    private final String removeNewTagUrl = prefix + "/evaluate/removeNewTag";

    /** The top categories of the valuation entry page. */
    public void getCategories(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(categoriesUrl, getMap()),
                getResultType(ResultType.Type.ARRAY, EvaluateCategoryBean.class), l);
    }

    /** The second-level categories of a category. */
    public void getCategoryList(int categoryId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("categoryId", categoryId);
        executeJsonRequest(getRequestParam(categoryListUrl, map),
                getResultType(ResultType.Type.ARRAY, ClothingTypeBean.class), l);
    }

    /** The series of a category and brand (brandId 0: all brands). */
    public void getSeriesList(int categoryId, long brandId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("categoryId", categoryId);
        map.put("brandId", brandId);
        executeJsonRequest(getRequestParam(seriesListUrl, map),
                getResultType(ResultType.Type.ARRAY, EvaluateSeriesBean.class), l);
    }

    public void getBrandSeries(int categoryId, long brandId, RequestListener<ResultObject> l) {
        getSeriesList(categoryId, brandId, l);
    }

    public void getSizeList(long seriesId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("seriesId", seriesId);
        executeJsonRequest(getRequestParam(sizeListUrl, map),
                getResultType(ResultType.Type.ARRAY, EvaluateSizeBean.class), l);
    }

    public void getDegreeList(int categoryId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("categoryId", categoryId);
        executeJsonRequest(getRequestParam(degreeListUrl, map),
                getResultType(ResultType.Type.ARRAY, EvaluateDegreeBean.class), l);
    }

    public void getEvaluateResult(int categoryId, int secondCategoryId, long brandId, long seriesId,
                                  long sizeId, long degreeId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("categoryId", categoryId);
        map.put("secondCategoryId", secondCategoryId);
        map.put("brandId", brandId);
        map.put("seriesId", seriesId);
        map.put("sizeId", sizeId);
        map.put("degreeId", degreeId);
        executeJsonRequest(getRequestParam(resultUrl, map),
                getResultType(ResultType.Type.OBJECT, EvaluateResultDataBean.class), l);
    }

    public void getShareData(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(shareDataUrl, getMap()),
                getResultType(ResultType.Type.OBJECT, EvaluateShareDataBean.class), l);
    }

    public void getEvaluateShareData(RequestListener<ResultObject> l) {
        getShareData(l);
    }

    public void reportShare(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(reportShareUrl, getMap()), l);
    }

    /** Clears the "new" tag of the valuation entry; callers may pass no listener. */
    public void removeEvaluateNewTag(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(removeNewTagUrl, getMap()), l);
    }
}
