/*
 * Requests a login URL from the server through the BaseHttpService pipeline, with one lazily
 * created instance serving all callers.
 */
package com.veldelor.goods.httpService;

import com.veldelor.goods.bean.DuibaUrlBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;

import java.util.Map;

public class DuibaService extends BaseHttpService {
    private static final String getUrl = "https://api.shop.example/v3/duiba/getLoginUrl";//获取登录url

    private static DuibaService instance;

    public static DuibaService getInstance() {
        if (instance == null) instance = new DuibaService();
        return instance;
    }

    private DuibaService() {
    }

    //获取url
    public void getUrl(RequestListener<ResultObject> l) {
        // Only getMap's common fields are sent. The reply is parsed into DuibaUrlBean with no
        // cache time, so each call goes to the server.
        Map<String, Object> map = getMap();
        RequestParam param = getRequestParam(getUrl, map);
        ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, DuibaUrlBean.class);
        executeJsonRequest(param, resultType, l);
    }
}
