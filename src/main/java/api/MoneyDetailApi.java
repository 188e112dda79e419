package api;

import com.veldelor.goods.bean.MoneyListBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The points (cash coupon) history of the wallet detail screen, a page at a time. Singleton, as ProductApi.
 */
public class MoneyDetailApi extends BaseRequest {

    interface Service {
        @FormUrlEncoded
        @POST("/user/app/v1/money/moneyList")
        Call<Result<MoneyListBean>> getMoneyList(@FieldMap Map<String, Object> params);
    }

    private static MoneyDetailApi instance;
    private final Service service = NetworkClient.getInstance().getBaseRetrofit().create(Service.class);

    private MoneyDetailApi() {
    }

    public static MoneyDetailApi getInstance() {
        if (instance == null) {
            instance = new MoneyDetailApi();
        }
        return instance;
    }

    public void getMoneyList(boolean isRefresh, int page, int pageSize, ResultCallback<MoneyListBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("isRefresh", isRefresh);
        params.put("page", page);
        params.put("pageSize", pageSize);
        enqueue(callback, service.getMoneyList(params));
    }
}
