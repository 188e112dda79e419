/*
 * Fetches brand reference data through the BaseHttpService pipeline: brands, brand grades,
 * clothing categories and recently added brands. One lazily created instance serves all callers.
 * Each method builds the common map, signs it, names the expected reply shape and posts it. The
 * category, grade and new-brand replies carry cache times. The brand list is the only incremental
 * request: it sends a stored update time once the local database already holds brands.
 */
package com.veldelor.goods.httpService;

import com.alibaba.fastjson.TypeReference;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.BrandGradeBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.NewAddBrandBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.CacheTime;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;

import java.util.List;
import java.util.Map;

public class BrandService extends BaseHttpService {
    private static final String getBrandGrade = "https://api.shop.example/v3/brand/gradeList";//品牌档次
    private static final String getBrandList = "https://api.shop.example/v3/brand/list";//品牌
    private static final String getClothingTypes = "https://api.shop.example/v3/category/list";//服装类型
    private static final String getNewAddBrands = "https://api.shop.example/v3/site/latestBrand";//最近入驻

    private static BrandService instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static BrandService getInstance() {
        if (instance == null) instance = new BrandService();
        return instance;
    }

    private BrandService() {
    }

    //品牌
    public void getBradList(RequestListener<ResultObject> l) {
        // Defaults to 0 so that an empty local brand table asks for the full list.
        String updateTime = "0";
        // Once rows exist, the stored brandUpdateTime is sent instead. This method only reads that
        // key and never writes it.
        if (CommonDBHelper.brandCount() > 0)
            updateTime = CacheHelper.getCommonACache().getAsString("brandUpdateTime");
        Map<String, Object> map = getMap();
        // Overwrites getMap's timestamp, so here T carries the update marker as a string rather
        // than the current seconds.
        map.put("T", updateTime);
        RequestParam param = getRequestParam(getBrandList, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, BrandBean.class);
        executeJsonRequest(param, resultType, l);
    }

    //服装类型
    public void getClothingTypes(RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        // T is forced to 0 here, and the reply is cached for one day.
        map.put("T", 0);
        RequestParam param = getRequestParam(getClothingTypes, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, ClothingTypeBean.class);
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.days, 1L);
        executeJsonRequest(param, resultType, cacheTime, l);
    }

    //品牌档次
    public void getBrandGrade(RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getBrandGrade, map);
        ResultType resultType = getResultType(ResultType.Type.ARRAY, BrandGradeBean.class);
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.days, 1L);
        executeJsonRequest(param, resultType, cacheTime, l);
    }

    //最近入住的品牌
    public void getNewAddBrands(RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getNewAddBrands, map);
        // The TypeReference keeps the generic type, so the reply parses into a map from string
        // keys to lists of NewAddBrandBean. It is cached for five minutes, shorter than the
        // one-day category and grade caches.
        ResultType resultType = getResultType(ResultType.Type.MAP_COMPLEX, new TypeReference<Map<String, List<NewAddBrandBean>>>() {
        });
        CacheTime cacheTime = getCacheTime(CacheTime.TimeType.minutes, 5);
        executeJsonRequest(param, resultType, cacheTime, l);
    }

}
