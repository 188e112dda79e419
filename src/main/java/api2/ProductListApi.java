/*
 * Fetches the discount, scan, channel search, common and guess-you-like product lists. Each is a
 * form-encoded POST of a parameter map, and all five return a ProductResultBean in Result, so
 * callers can share one handler.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface ProductListApi {
    @FormUrlEncoded
    @POST("/portal/app/v1/discount/product/discount/page")
    Call<Result<ProductResultBean>> getDiscountProducts(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/portal/app/v1/discount/product/scan/page")
    Call<Result<ProductResultBean>> getScanProducts(@FieldMap Map<String, Object> params);

    /**
     * This call and the two after it use a different path prefix from the two discount-page calls
     * above.
     */
    @FormUrlEncoded
    @POST("/esbiz/app/v1/product/channel/search")
    Call<Result<ProductResultBean>> searchChannelProducts(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/esbiz/app/v1/product/common")
    Call<Result<ProductResultBean>> getCommonProducts(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/esbiz/app/v1/product/guessYouLike")
    Call<Result<ProductResultBean>> getGuessYouLikeProducts(@FieldMap Map<String, Object> params);
}
