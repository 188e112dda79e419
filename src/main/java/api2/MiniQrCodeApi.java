/*
 * Fetches a MiniQrCodeBean with a GET to a caller-given URL, and the map's entries become query
 * parameters.
 */
package api2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.veldelor.goods.bean.MiniQrCodeBean;
import com.veldelor.goods.httpbase.Result;

import java.util.Map;

public interface MiniQrCodeApi {
    @GET
    Call<Result<MiniQrCodeBean>> getMiniQrCode(@Url String url, @QueryMap Map<String, Object> params);
}
