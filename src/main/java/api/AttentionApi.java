package api;

import com.veldelor.goods.bean.AttentionDynamicCountBean;
import com.veldelor.goods.bean.UserAttentionDynamicDataBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import api2.AttentionDynamicApi;

/**
 * The news of what the user follows, a page at a time. Singleton, as CouponApi.
 */
public class AttentionApi extends BaseRequest {

    private static AttentionApi instance;
    private final AttentionDynamicApi service = NetworkClient.getInstance().getBaseRetrofit().create(AttentionDynamicApi.class);

    private AttentionApi() {
    }

    public static AttentionApi getInstance() {
        if (instance == null) {
            instance = new AttentionApi();
        }
        return instance;
    }

    public void getAttentionDynamics(int page, int pageSize, ResultCallback<UserAttentionDynamicDataBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        enqueue(callback, service.getAttentionDynamics(params));
    }

    public void getMyAttentionDynamicCount(ResultCallback<AttentionDynamicCountBean> callback) {
        enqueue(callback, service.getMyAttentionDynamicCount(getCommonParams()));
    }
}
