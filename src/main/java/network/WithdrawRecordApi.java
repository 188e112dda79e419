package network;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.WithdrawData;
import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Wallet records: the money records of the wallet page, the withdrawals, the money still on its
 * way in (by type), and whether a withdrawal may be made now. Screens pass an HttpCallback.
 */
public class WithdrawRecordApi extends BaseHttpService {
    private static WithdrawRecordApi instance;

    public static WithdrawRecordApi getInstance() {
        if (instance == null) {
            instance = new WithdrawRecordApi();
        }
        return instance;
    }

    private WithdrawRecordApi() {
    }

    // Built when the instance is created, as in the app.api classes.
    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String walletRecordUrl = prefix + "/wallet/record";
    private final String withdrawRecordUrl = prefix + "/wallet/withdrawRecord";
    private final String enterRecordUrl = prefix + "/wallet/enterRecord";
    private final String checkWithdrawUrl = prefix + "/wallet/checkWithdraw";
    private final String withdrawCountUrl = prefix + "/wallet/withdrawCount";

    private Map<String, Object> pageMap(int page, int pageSize) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("pageSize", pageSize);
        return map;
    }

    public void getWalletRecord(int page, int pageSize, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(walletRecordUrl, pageMap(page, pageSize)),
                getResultType(ResultType.Type.ARRAY, WithdrawRecordBean.class), l);
    }

    public void getWithdrawRecords(int page, int pageSize, RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(withdrawRecordUrl, pageMap(page, pageSize)),
                getResultType(ResultType.Type.ARRAY, WithdrawRecordBean.class), l);
    }

    /** type: the records still coming in, or those already in, as the screen's constants. */
    public void getRecordList(int page, int pageSize, int type, RequestListener<ResultObject> l) {
        Map<String, Object> map = pageMap(page, pageSize);
        map.put("type", type);
        executeJsonRequest(getRequestParam(enterRecordUrl, map),
                getResultType(ResultType.Type.ARRAY, WithdrawRecordBean.class), l);
    }

    public void checkWithdraw(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(checkWithdrawUrl, getMap()),
                getResultType(ResultType.Type.OBJECT, WithdrawData.class), l);
    }

    /** How many withdrawals are left today (an int). */
    public void getWithdrawCount(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(withdrawCountUrl, getMap()),
                getResultType(ResultType.Type.SIMPLE, ResultType.Number.MANY, Integer.class), l);
    }
}
