/*
 * Fetches a UserRegisterDescBean with a GET to a caller-given URI, and the map's entries are sent
 * as query parameters.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.veldelor.goods.bean.UserRegisterDescBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface UserRegisterApi {

    @GET
    Call<Result<UserRegisterDescBean>> getUserRegisterDesc(@Url String uri, @QueryMap Map<String, Object> maps);

}
