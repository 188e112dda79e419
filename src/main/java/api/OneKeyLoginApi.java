package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.OneKeyLoginAdvertiseBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Requests for the one-key login dialog. Lazily created singleton, built like LoginApi.
 */
public class OneKeyLoginApi extends BaseRequest {

    String baseUrl = AppConfig.apiUrl + "/v6.0.0";
    private static OneKeyLoginApi instance;
    private final Service service;

    interface Service {
        @GET
        Call<Result<OneKeyLoginAdvertiseBean>> getAdvertise(@Url String uri, @QueryMap Map<String, Object> maps);
    }

    private OneKeyLoginApi() {
        service = NetworkClient.getInstance().getBaseRetrofit().create(Service.class);
    }

    public static OneKeyLoginApi getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginApi();
        }
        return instance;
    }

    /**
     * The dialog's advertise image, for the number of times the dialog was shown and its type.
     */
    public void fetchAdvertise(int showTimes, int type, ResultCallback<OneKeyLoginAdvertiseBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("showTimes", showTimes);
        params.put("type", type);
        Call<Result<OneKeyLoginAdvertiseBean>> call = service.getAdvertise(baseUrl + "/auth/oneKeyLogin/advertise", params);
        enqueue(callback, call);
    }
}
