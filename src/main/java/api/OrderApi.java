/*
 * Singleton for two order requests. The express description goes to the main API host, and the
 * return coupon list goes to the separate acsUrl host. Both run through the shared enqueue
 * handling.
 */
package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.OrderExpressDescBean;
import com.veldelor.goods.bean.ReturnFreeCouponDataBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;

public class OrderApi extends BaseRequest {

    private static OrderApi instance;
    private final api2.ReturnApi orderService = NetworkClient.getInstance().getBaseRetrofit().create(api2.ReturnApi.class);

    private OrderApi() {
    }

    public static OrderApi getInstance() {
        if (instance == null) {
            instance = new OrderApi();
        }
        return instance;
    }

    private String buildUrl(String url) {
        // No version prefix is added here, so the caller's path carries /v6.0.0 itself.
        return AppConfig.apiUrl + url;
    }

    /**
     * 获取可以处理订单快递信息
     */
    public void getOrderExpressDesc(ResultCallback<OrderExpressDescBean> callback) {
        String url = buildUrl("/v6.0.0/buyback/ReturnAddressDetail");
        Map<String, Object> params = getCommonParams();
        Call<Result<OrderExpressDescBean>> call = orderService.getOrderExpress(url, params);
        enqueue(callback, call);
    }

    /**
     * 获取非标及返货商品满减优惠券
     *
     * @param productCodes 商品编码
     */
    public void getReturnFreeCoupons(String productCodes, String channelCode, ResultCallback<ReturnFreeCouponDataBean> callback) {
        // Built on acsUrl without buildUrl, so the apiUrl host is not used for this request.
        String url = AppConfig.acsUrl + "/consign/api/return/order/not/standard/coupon/list";
        Map<String, Object> params = getCommonParams();
        // The product codes are sent as one string under productIds, and the channel code under
        // returnAddressInfo. channel is always the string 0.
        params.put("productIds", productCodes);
        params.put("returnAddressInfo", channelCode);
        params.put("channel", "0");

        Call<Result<ReturnFreeCouponDataBean>> call = orderService.getReturnFreeCoupon(url, params);
        enqueue(callback, call);
    }
}
