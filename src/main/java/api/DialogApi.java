/*
 * Singleton that posts the close-dialog request. It builds the versioned URL, adds the dialog type
 * to the common parameters and hands the call to the shared enqueue handling.
 */
package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;

public class DialogApi extends BaseRequest {

    /**
     * Versioned prefix that buildUrl puts in front of each endpoint path.
     */
    String baseUrl = AppConfig.apiUrl + "/v6.0.0";
    private static DialogApi instance;
    private final api2.SimplePostApi dialogService = NetworkClient.getInstance()
            .getBaseRetrofit().create(api2.SimplePostApi.class);

    private DialogApi() {
    }

    public static DialogApi getInstance() {
        if (instance == null) {
            instance = new DialogApi();
        }
        return instance;
    }

    private String buildUrl(String url) {
        return baseUrl + url;
    }

    public void closeDialog(int type, ResultCallback<Object> callback) {
        String url = buildUrl("/userCenter/closeDialog");
        Map<String, Object> params = getCommonParams();
        // The type is put after the common parameters, so a common key named type would be
        // replaced.
        params.put("type", type);
        Call<Result<Object>> call = dialogService.postData(url, params);
        enqueue(callback, call);
    }

}
