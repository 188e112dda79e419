package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.httpbase.Result;

import java.util.List;
import java.util.Map;

public interface CouponApi {
    /**
     * A path starting with "/" resolves from the host root of the base URL and drops any base
     * path.
     */
    @FormUrlEncoded
    @POST("/coupon/app/v1/coupon/getCommissionCouponList")
    Call<Result<List<UserGiftBean>>> getCommissionCouponList(@FieldMap Map<String, Object> params);
}
