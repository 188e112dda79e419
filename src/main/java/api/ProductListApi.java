/*
 * Singleton that builds the product-list query, picks one of five service endpoints by api code,
 * and returns the parameter map so the caller can see what was sent. Parameters are layered in
 * this order: the common parameters without ts, the fixed search fields, otherParams, filtersMap,
 * and finally reqParam, page and size. Later layers win when keys clash.
 */
package api;

import android.text.TextUtils;

import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;

public class ProductListApi extends BaseRequest {

    private static ProductListApi instance;
    private final api2.ProductListApi productService = NetworkClient.getInstance().getBaseRetrofit().create(api2.ProductListApi.class);

    private ProductListApi() {
    }

    public static ProductListApi getInstance() {
        if (instance == null) {
            instance = new ProductListApi();
        }
        return instance;
    }

    /**
     * 搜索频道商品
     */
    public Map<String, Object> getProductList(String reqParam, int api, String key, String sort, String sortRule,
                                      String ppath, String filter, String invisible, String searchId, String listVotePlace,
                                      String putTypeList, String containImage, String fastFilters,
                                      Map<String, String> otherParams, int pageNum, int pageSize,
                                      Map<String, String> filtersMap, ResultCallback<ProductResultBean> resultCallback) {
        Call<Result<ProductResultBean>> call = null;
        Map<String, Object> paramsMap = getCommonParams();
        if (paramsMap.containsKey("ts")) {
            paramsMap.remove("ts");
        }
        // A null key is sent as an empty string. Otherwise surrounding spaces are trimmed, so "
        // shoes " becomes "shoes".
        paramsMap.put("key", key != null ? key.trim() : "");
        paramsMap.put("sort", sort);
        paramsMap.put("sortRule", sortRule);
        paramsMap.put("ppath", ppath);
        // filter, searchId, containImage and fastFilters are left out entirely when null or empty,
        // while invisible is always present.
        if (!TextUtils.isEmpty(filter)) {
            paramsMap.put("filter", filter);
        }
        paramsMap.put("invisible", TextUtils.isEmpty(invisible) ? "" : invisible);
        if (!TextUtils.isEmpty(searchId)) {
            paramsMap.put("searchId", searchId);
        }
        paramsMap.put("listVotePlace", listVotePlace);
        paramsMap.put("putTypeList", putTypeList);
        if (!TextUtils.isEmpty(containImage)) {
            paramsMap.put("containImage", containImage);
        }
        if (!TextUtils.isEmpty(fastFilters)) {
            paramsMap.put("fastFilters", fastFilters);
        }
        if (otherParams != null) {
            paramsMap.putAll(otherParams);
        }
        if (filtersMap != null) {
            paramsMap.putAll(filtersMap);
        }
        // Put last, so otherParams or filtersMap can never replace the reqParam, page or size
        // values.
        paramsMap.put("reqParam", reqParam);
        paramsMap.put("page", pageNum);
        paramsMap.put("size", pageSize);

        // 按接口类型选择请求
        if (api == 1001) {
            call = productService.searchChannelProducts(paramsMap);
        } else if (api == 1002) {//猜你喜欢
            // Set after the merges, so a sort passed in otherParams or filtersMap is dropped for
            // this endpoint.
            paramsMap.put("sort", "");
            paramsMap.put("sortRule", "0");
            call = productService.getGuessYouLikeProducts(paramsMap);
        } else if (api == 1003) {
            call = productService.getCommonProducts(paramsMap);
        } else if (api == 1004) {
            call = productService.getDiscountProducts(paramsMap);
        } else if (api == 1005) {
            call = productService.getScanProducts(paramsMap);
        }
        // An api value outside 1001 to 1005 sends nothing and no callback runs, but the map is
        // still returned.
        if (call != null) {
            enqueue(resultCallback, call);
        }
        return paramsMap;
    }


}
