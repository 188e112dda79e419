package com.veldelor.goods.api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.DiscountTopDataBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * The discount billboard page: its head (titles, top products) and its categories of discount
 * lists. Screens pass an HttpCallback.
 */
public class DiscountApi extends BaseHttpService {
    private static DiscountApi instance;

    public static DiscountApi getInstance() {
        if (instance == null) {
            instance = new DiscountApi();
        }
        return instance;
    }

    private DiscountApi() {
    }

    private final String discountTopDataUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/product/discountTopData";

    /** id is the product the page was opened from (-1 for none); the data is a DiscountTopDataBean. */
    public void getDiscountTopData(long id, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("id", id);
        executeJsonRequest(getRequestParam(discountTopDataUrl, map),
                getResultType(ResultType.Type.OBJECT, DiscountTopDataBean.class), l);
    }
}
