package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AppealDetailDataBean;
import com.veldelor.goods.bean.BargainDetailBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Bargain (议价) requests of the seller: a product's bargain detail, agreeing to or refusing a
 * bargain, and the detail of a return appeal.
 */
public class BargainApi extends BaseHttpService {
    private static BargainApi instance;

    public static BargainApi getInstance() {
        if (instance == null) {
            instance = new BargainApi();
        }
        return instance;
    }

    private BargainApi() {
    }

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String bargainDetailUrl = prefix + "/bargain/detail";
    private final String handleBargainUrl = prefix + "/bargain/handle";
    private final String appealDetailUrl = prefix + "/bargain/appealDetail";

    public void getBargainDetail(long procId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        executeJsonRequest(getRequestParam(bargainDetailUrl, map),
                getResultType(ResultType.Type.OBJECT, BargainDetailBean.class), l);
    }

    /** status 0 agrees to the bargain, 1 refuses it. */
    public void handleBargain(long procId, int status, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("procId", procId);
        map.put("status", status);
        executeJsonRequest(getRequestParam(handleBargainUrl, map), l);
    }

    public void getAppealDetail(long retId, long productId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("retId", retId);
        map.put("productId", productId);
        executeJsonRequest(getRequestParam(appealDetailUrl, map),
                getResultType(ResultType.Type.OBJECT, AppealDetailDataBean.class), l);
    }
}
