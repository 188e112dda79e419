/*
 * Singleton for feedback-related requests. Three methods send the versioned URL plus the common
 * parameters through the Retrofit service and the shared enqueue handling. getAuthResult instead
 * goes through a BaseHttpService subclass and reports to a RequestListener rather than a
 * ResultCallback.
 */
package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.PackSellAuthResultBean;
import com.veldelor.goods.bean.ReturnReasonBean;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

import retrofit2.Call;

public class FeedbackApi extends BaseRequest {

    String baseUrl = AppConfig.apiUrl + "/v6.0.0";
    private static FeedbackApi instance;
    /**
     * Created once in the constructor, so every call on the singleton shares one service proxy.
     */
    private api2.ReturnReasonApi feedbackService = null;

    private FeedbackApi() {
        feedbackService = NetworkClient.getInstance().getBaseRetrofit().create(api2.ReturnReasonApi.class);
    }

    public static FeedbackApi getInstance() {
        if (instance == null) {
            instance = new FeedbackApi();
        }
        return instance;
    }

    private String buildUrl(String url) {
        return baseUrl + url;
    }

    public void getFeedbackTypes(ResultCallback<CommonArrayBean<ReturnReasonBean>> resultCallback) {
        String url = buildUrl("/message/feedbackType");
        Map<String, Object> params = getCommonParams();
        // Only the common parameters are sent, and the list of types comes back wrapped in
        // CommonArrayBean.
        Call<Result<CommonArrayBean<ReturnReasonBean>>> call = feedbackService.getReturnReasons(url, params);
        enqueue(resultCallback, call);
    }

    /**
     * Sends the feedback text with the chosen question type (0 when none was chosen).
     */
    public void submitFeedback(String content, int typeId, ResultCallback<Object> callback) {
        String url = buildUrl("/message/feedback");
        Map<String, Object> params = getCommonParams();
        params.put("content", content);
        // The type is sent as an int alongside the text. content is put as given, so a null
        // content enters the map as a null value.
        params.put("type", typeId);
        Call<Result<Object>> call = feedbackService.postReturnAction(url, params);
        enqueue(callback, call);
    }

    /**
     * 设置个人主页是否显示已售出商品的隐私
     */
    public void setPersonalPageShowSellOutPrivacy(int showFlag, ResultCallback<Object> callback) {
        String url = buildUrl("/user/setPersonalPageShowSellOutProductPrivacy");
        Map<String, Object> params = getCommonParams();
        // The flag goes out under the key privacy. It reuses the same postReturnAction call as
        // submitFeedback, and only the URL and parameters differ.
        params.put("privacy", showFlag);
        Call<Result<Object>> call = feedbackService.postReturnAction(url, params);
        enqueue(callback, call);
    }



    /** The identification results of the products of a pack-sell order, through the Volley client. */
    public void getAuthResult(long procId, RequestListener<ResultObject> l) {
        // A new request object is made on each call. Its result goes to the listener, not through
        // enqueue, so BaseRequest's success check and verify-fail dialog are not involved.
        new AuthResultRequest().send(buildUrl("/packSell/authResult"), procId, l);
    }

    private static class AuthResultRequest extends BaseHttpService {
        void send(String url, long procId, RequestListener<ResultObject> l) {
            Map<String, Object> map = getMap();
            map.put("procId", procId);
            executeJsonRequest(getRequestParam(url, map), getResultType(ResultType.Type.OBJECT, PackSellAuthResultBean.class), l);
        }
    }
}
