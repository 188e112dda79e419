/*
 * Singleton that fetches the fast-login description. It builds the versioned URL, sends only the
 * common parameters and delivers the parsed UserRegisterDescBean through the shared enqueue
 * handling.
 */
package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserRegisterDescBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;

public class LoginApi extends BaseRequest {

    /**
     * Prefix joined with each path in buildUrl, for example giving apiUrl +
     * /v6.0.0/auth/flashTips.
     */
    String baseUrl = AppConfig.apiUrl + "/v6.0.0";
    private static LoginApi instance;
    private api2.UserRegisterApi loginService = null;

    private LoginApi() {
        // Service proxy made once, when the singleton is first created.
        loginService = NetworkClient.getInstance().getBaseRetrofit().create(api2.UserRegisterApi.class);
    }

    public static LoginApi getInstance() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    private String buildUrl(String url) {
        return baseUrl + url;
    }

    public void getFastLoginDesc(ResultCallback<UserRegisterDescBean> callback) {
        String url = buildUrl("/auth/flashTips");
        Map<String, Object> params = getCommonParams();
        Call<Result<UserRegisterDescBean>> call = loginService.getUserRegisterDesc(url, params);
        enqueue(callback, call);
    }

}
