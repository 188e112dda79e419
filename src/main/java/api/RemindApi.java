package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.DepreciateRemindBean;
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
 * Reminders shown over the buy tab. Singleton.
 */
public class RemindApi extends BaseRequest {

    interface Service {
        @FormUrlEncoded
        @POST
        Call<Result<DepreciateRemindBean>> getDepreciateRemindNotify(@Url String url, @FieldMap Map<String, Object> params);
    }

    private static RemindApi instance;

    private final String depreciateRemindNotifyUrl = AppConfig.apiUrl + AppConfig.apiVersion + "/remind/depreciateRemindNotify";

    private Service service;

    private RemindApi() {
    }

    public static RemindApi getInstance() {
        if (instance == null) {
            instance = new RemindApi();
        }
        return instance;
    }

    private Service service() {
        if (service == null) {
            service = NetworkClient.getInstance().getBaseRetrofit().create(Service.class);
        }
        return service;
    }

    /** The price-drop reminder of a product the user follows; the data is null when there is none. */
    public void getDepreciateRemindNotify(ResultCallback<DepreciateRemindBean> callback) {
        enqueue(callback, service().getDepreciateRemindNotify(depreciateRemindNotifyUrl, getCommonParams()));
    }
}
