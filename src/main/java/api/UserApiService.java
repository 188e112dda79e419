package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserResultData;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * User requests of the one-key login component. Lazily created singleton, built like
 * OneKeyLoginApi.
 */
public class UserApiService extends BaseRequest {

    private static UserApiService instance;
    private final Service service;

    interface Service {
        @FormUrlEncoded
        @POST
        Call<Result<UserResultData>> loginByMobileOneClick(@Url String uri, @FieldMap Map<String, Object> params);
    }

    private UserApiService() {
        service = NetworkClient.getInstance().getBaseRetrofit().create(Service.class);
    }

    public static UserApiService getInstance() {
        if (instance == null) {
            instance = new UserApiService();
        }
        return instance;
    }

    /**
     * Exchanges the carrier token of a one-key login for the user; the push token goes along, as in
     * ConfigViewModel.loginByMobileOneClick.
     */
    public void oneKeyLogin(String accessToken, ResultCallback<UserResultData> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("accessToken", accessToken);
        params.put("umToken", AppConfig.umengTestKey);
        enqueue(callback, service.loginByMobileOneClick(AppConfig.apiUrl + "/V6.0.0/user/loginByMobileOneClick", params));
    }
}
