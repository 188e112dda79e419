package com.veldelor.goods.service;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PriceDataBean;
import com.veldelor.goods.bean.QualityDataBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * The data of the product filter page: sizes, price ranges and qualities.
 */
public class FilterApi extends BaseHttpService {
    private static FilterApi instance;

    public static FilterApi getInstance() {
        if (instance == null) {
            instance = new FilterApi();
        }
        return instance;
    }

    private FilterApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String priceRangesUrl = prefix + "/product/priceRanges";
    private final String qualitiesUrl = prefix + "/product/qualities";

    /** The reply's data is the list of all sizes (SizeBean). */
    public void getSizes(RequestListener<ResultObject> l) {
        AppService.getInstance().getSizeList(l);
    }

    /** The reply's data is a list of PriceDataBean, one per category id. */
    public void getPriceRanges(RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        executeJsonRequest(getRequestParam(priceRangesUrl, map),
                getResultType(ResultType.Type.ARRAY, PriceDataBean.class), l);
    }

    /** The reply's data is a QualityDataBean: the qualities of the given degree type. */
    public void getQualities(int typeEnumDegrees, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("typeEnumDegrees", typeEnumDegrees);
        executeJsonRequest(getRequestParam(qualitiesUrl, map),
                getResultType(ResultType.Type.OBJECT, QualityDataBean.class), l);
    }
}
