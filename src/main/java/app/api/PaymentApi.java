/*
 * Sends payment requests from a lazily made singleton. Both methods post an order id and type: one
 * asks for the payment result and the other for a payment link.
 */
package app.api;

import com.veldelor.goods.bean.PayResultBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.ResultObject;

import java.util.Map;

public class PaymentApi extends BaseApi {
    private static PaymentApi instance;
    private PaymentApi() {
    }

    public static PaymentApi getInstance() {
        if (instance == null) {
            instance = new PaymentApi();
        }
        return instance;
    }

    private String payUrl = getApiPrefix() + "/payment/payUrl";
    private String payResultUrl = getApiPrefix() + "/payment/payResult";

    /**
     * 查询支付结果
     */
    public void getPayResult(long id, int type, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("id", id);
        params.put("type", type);

        // The reply is read as a single PayResultBean.
        sendRequest(createPostRequest(payResultUrl, params),
                createSimpleResultType(ParseConfig.ParseType.OBJECT, PayResultBean.class), callback);
    }

    /**
     * 获取支付链接
     *
     * @param id       订单id
     * @param type     订单类型
     * @param method   支付方式
     */
    public void requestPayUrl(long id, int type, int method, ParseConfig parseConfig, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("id", id);
        params.put("type", type);
        params.put("method", method);

        // The caller supplies the ParseConfig, so the reply type of the link request is chosen
        // outside this class. method is sent alongside the id and type used by the result query.
        sendRequest(createPostRequest(payUrl, params), parseConfig, callback);
    }
}
