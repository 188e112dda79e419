/*
 * Declares the wish-list service calls: checking the list limit; creating, naming, updating,
 * refreshing, listing and deleting lists; reading detail and initial options; searching products;
 * and fetching the default search word. Endpoint paths are fixed relative to the Retrofit base
 * URL. Ten calls are form-encoded POSTs built from a caller's parameter map, and the two GETs send
 * their map as query parameters.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.CreateWishBean;
import com.veldelor.goods.bean.WishListBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.bean.WishListDetailBean;
import com.veldelor.goods.bean.WishListLimitBean;
import com.veldelor.goods.bean.WishNameBean;
import com.veldelor.goods.bean.WishOptionBean;
import com.veldelor.goods.httpbase.Result;

import java.util.List;
import java.util.Map;

public interface WishListApi {
    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/check/limit")
    Call<Result<WishListLimitBean>> checkListLimit(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/create")
    Call<Result<CreateWishBean>> createWishList(@FieldMap Map<String, Object> params);

    /**
     * The options arrive as a plain list rather than in the CommonArrayBean wrapper that
     * getWishList uses.
     */
    @GET("/wish/app/v1/wish/list/init/options")
    Call<Result<List<WishOptionBean>>> getWishOptions(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/detail")
    Call<Result<WishListDetailBean>> getWishListDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/name/generate")
    Call<Result<WishNameBean>> generateWishName(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/product/search")
    Call<Result<ProductResultBean>> searchWishProducts(@FieldMap Map<String, Object> params);

    /**
     * Update, delete and refresh all return an untyped payload.
     */
    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/update")
    Call<Result<Object>> updateWishList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/list")
    Call<Result<CommonArrayBean<WishListBean>>> getWishList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/delete")
    Call<Result<Object>> deleteWishList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/wish/app/v1/wish/list/refresh")
    Call<Result<Object>> refreshWishList(@FieldMap Map<String, Object> params);

    /**
     * If the client has an HTTP cache configured, this request header accepts a stored response up
     * to 60 seconds old, so repeated requests within a minute may not reach the server.
     */
    @Headers("Cache-Control: public, max-age=60")
    @GET("/wish/app/v1/wish/list/default/word")
    Call<Result<SearchHotKeyBean>> getDefaultSearchWord(@QueryMap Map<String, Object> params);
}
