/*
 * Sends return-order requests from a lazily made singleton. Each method adds its ids to
 * createParams and signs the map as a POST. Plain actions are sent with no ParseConfig, while the
 * others name the bean the reply is read into. The URLs are built from the API prefix once, when
 * the instance is created.
 */
package app.api;

import com.veldelor.goods.bean.BuyReturnProductBean;
import com.veldelor.goods.bean.CustomerReturnDetailBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.ResultObject;

import java.util.Map;

public class ReturnApi extends BaseApi {
    private static ReturnApi instance;

    private ReturnApi() {
    }

    public static ReturnApi getInstance() {
        if (instance == null) {
            instance = new ReturnApi();
        }
        return instance;
    }

    private final String returnEmsUrl = getApiPrefix() + "/order/returnEms"; //提交退货信息
    private final String returnDetailUrl = getApiPrefix() + "/order/returnDetail";
    private final String returnProcListUrl = getApiPrefix() + "/order/returnProcList";  //获取退货商品列表
    private final String seeWaitSendUrl = getApiPrefix() + "/user/seeWaitSend";  //待寄出查看

    /**
     * 提交退货信息
     *
     * @param rid    退货ID
     * @param emsId  物流公司ID
     * @param emsNo  物流单号
     */
    public void submitReturnEms(String rid, long emsId, String emsNo, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // The rid argument is sent under "retId", not under "rid" as getReturnDetail does.
        params.put("retId", rid);  //退货ID
        params.put("emsId", emsId);  //物流公司ID
        params.put("emsNo", emsNo);  //物流单号
        // No ParseConfig is given, so no bean type is named for the reply.
        sendSimple(createPostRequest(returnEmsUrl, params), callback);
    }


    /**
     * 获取退货商品列表
     */
    public void listReturnProducts(long returnId, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // The id goes out as "returnId", and the reply is read into BuyReturnProductBean.
        params.put("returnId", returnId);

        sendRequest(createPostRequest(returnProcListUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, BuyReturnProductBean.class), callback);
    }

    /**
     * 退货详情
     *
     * @param rid          退货id
     * @param refundBillId 退款单ID
     */
    public void getReturnDetail(long rid, long refundBillId, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("rid", rid);
        // The refund bill id is sent under the plain key "id", next to "rid".
        params.put("id", refundBillId);

        sendRequest(createPostRequest(returnDetailUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, CustomerReturnDetailBean.class), callback);
    }

    /**
     * 待寄出查看
     */
    public void getWaitingSend(ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // Only the base parameters are posted, with no ParseConfig.
        sendSimple(createPostRequest(seeWaitSendUrl, params), callback);
    }
}
