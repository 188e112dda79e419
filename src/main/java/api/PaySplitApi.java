/*
 * Singleton that requests payment split information for an order. It sends the order fields on top
 * of the common parameters through the shared enqueue handling.
 */
package api;

import com.veldelor.goods.bean.PaySplitInfoBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;

public class PaySplitApi extends BaseRequest {

    private static PaySplitApi instance;
    private final api2.PaySplitApi paySplitService = NetworkClient.getInstance().getBaseRetrofit().create(api2.PaySplitApi.class);

    private PaySplitApi() {
    }

    public static PaySplitApi getInstance() {
        if (instance == null) {
            instance = new PaySplitApi();
        }
        return instance;
    }

    /**
     * 获取支付拆分信息
     */
    public void getPaySplitInfo(int channelNo, long orderId, String orderNo, boolean isSplit, int payOrderType,int productNum,
                                ResultCallback<PaySplitInfoBean> callback) {
        // After this removal, the request has no platform key even if the common builder supplies
        // one.
        Map<String, Object> params = getCommonParams();
        //删除多余的platform参数
        params.remove("platform");
        params.put("channelNo", channelNo);
        params.put("orderId", orderId);
        params.put("orderNo", orderNo);
        // The boolean is sent as a number: true becomes 1 and false becomes 0.
        params.put("isSplit", isSplit ? 1 : 0);
        params.put("payOrderType", payOrderType);
        params.put("productNum", productNum);
        // There is no URL argument, so the endpoint comes from the service method.
        Call<Result<PaySplitInfoBean>> call = paySplitService.splitPay(params);
        enqueue(callback, call);
    }
}
