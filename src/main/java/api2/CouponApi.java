/*
 * Declares Retrofit calls to the coupon service. Each one is a form-encoded POST built from a
 * caller-supplied parameter map and is answered with a Result wrapper around the typed body.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.ReturnBrokerProductBean;
import com.veldelor.goods.bean.SellBrokerCouponBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.httpbase.Result;

import java.util.List;
import java.util.Map;

public interface CouponApi {
    /**
     * The response body is a plain list, unlike getBindableProducts, which wraps its page in
     * CommonArrayBean.
     */
    @FormUrlEncoded
    @POST("/coupon/app/v1/coupon/getCommissionCouponList")
    Call<Result<List<UserGiftBean>>> getCommissionCouponList(@FieldMap Map<String, Object> params);

    /**
     * The brokerage-return coupon offered for a category and brand (api.CouponApi).
     */
    @FormUrlEncoded
    @POST("/coupon/app/v1/coupon/getSellBrokerCoupon")
    Call<Result<SellBrokerCouponBean>> getSellBrokerCoupon(@FieldMap Map<String, Object> params);

    /**
     * The products a brokerage-return coupon can be bound to, a page at a time.
     */
    @FormUrlEncoded
    @POST("/coupon/app/v1/coupon/getBindableProducts")
    Call<Result<CommonArrayBean<ReturnBrokerProductBean>>> getBindableProducts(@FieldMap Map<String, Object> params);

    /**
     * Binding a product leaves the reply payload untyped as Object.
     */
    @FormUrlEncoded
    @POST("/coupon/app/v1/coupon/bindProduct")
    Call<Result<Object>> bindProduct(@FieldMap Map<String, Object> params);
}
