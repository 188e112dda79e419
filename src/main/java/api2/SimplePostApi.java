/*
 * Posts a form-encoded parameter map to a caller-given URL and returns a Result with an untyped
 * payload.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface SimplePostApi {
    @FormUrlEncoded
    @POST
    Call<Result<Object>> postData(@Url String url, @FieldMap Map<String, Object> params);
}
