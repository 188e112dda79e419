/*
 * Loads return reasons with a GET and submits a return action with a form-encoded POST, both to
 * URLs the caller passes in.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.ReturnReasonBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface ReturnReasonApi {
    @GET
    Call<Result<CommonArrayBean<ReturnReasonBean>>> getReturnReasons(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * The reply payload for the action is untyped Object.
     */
    @FormUrlEncoded
    @POST
    Call<Result<Object>> postReturnAction(@Url String url, @FieldMap Map<String, Object> params);
}
