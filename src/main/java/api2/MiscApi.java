/*
 * Generic Retrofit calls whose endpoint the caller passes on each call through @Url. They cover
 * form-encoded DELETE, PUT and POST, a multipart upload, and a GET with headers and query
 * parameters, and every reply is a Result with an untyped payload.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.veldelor.goods.httpbase.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface MiscApi {
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Call<Result<Object>> deleteResource(@Url String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @PUT
    Call<Result<Object>> updateResource(@Url String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<Result<Object>> submitForm(@Url String path, @FieldMap Map<String, Object> params);

    @Multipart
    @POST
    Call<Result<Object>> uploadFile(@Url String url, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @GET
    Call<Result<Object>> queryWithParams(@Url String path, @HeaderMap Map<String, String> headerParams, @QueryMap Map<String, Object> params);
}
