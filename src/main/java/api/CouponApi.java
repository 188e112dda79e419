package api;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.ReturnBrokerProductBean;
import com.veldelor.goods.bean.SellBrokerCouponBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;

/**
 * Brokerage-return coupons of the sell screens: the coupon offered for a category and brand, the
 * products a coupon can be bound to, and binding one. Singleton, as GiftApi.
 */
public class CouponApi extends BaseRequest {

    private static CouponApi instance;
    private final api2.CouponApi couponService = NetworkClient.getInstance().getBaseRetrofit().create(api2.CouponApi.class);

    private CouponApi() {
    }

    public static CouponApi getInstance() {
        if (instance == null) {
            instance = new CouponApi();
        }
        return instance;
    }

    /**
     * 0 for categoryId or brandId asks without that condition.
     */
    public void getSellBrokerCoupon(int categoryId, int brandId, ResultCallback<SellBrokerCouponBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("categoryId", categoryId);
        params.put("brandId", brandId);
        Call<Result<SellBrokerCouponBean>> call = couponService.getSellBrokerCoupon(params);
        enqueue(callback, call);
    }

    public void getBindableProducts(long couponId, int page, int size,
                                    ResultCallback<CommonArrayBean<ReturnBrokerProductBean>> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("couponId", couponId);
        params.put("page", page);
        params.put("size", size);
        Call<Result<CommonArrayBean<ReturnBrokerProductBean>>> call = couponService.getBindableProducts(params);
        enqueue(callback, call);
    }

    public void bindProduct(long productId, long couponId, ResultCallback<Object> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("productId", productId);
        params.put("couponId", couponId);
        Call<Result<Object>> call = couponService.bindProduct(params);
        enqueue(callback, call);
    }
}
