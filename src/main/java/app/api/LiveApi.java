/*
 * Calls the live-streaming service; every URL is the server base from getServerUrl plus a fixed
 * live path. Each method fills its parameters through the overridden createParams and wraps them
 * with createRequest or createPostRequest. It then sends them with a ParseConfig, or with none for
 * the three subscription changes. Method code 0 is used for the home index, signature and scene
 * product calls, and code 1 everywhere else. The paged lists read their reply through a
 * TypeReference of CommonArrayBean so that the item type survives generic erasure.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.bean.LiveOrderProductBean;
import com.veldelor.goods.bean.LiveOrderSceneBean;
import com.veldelor.goods.bean.LiveProductPPathBean;
import com.veldelor.goods.bean.LiveProductsBean;
import com.veldelor.goods.bean.LiveProductsDataBean;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.bean.MqttAuthBean;
import com.veldelor.goods.bean.SendExplainResult;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;

import java.util.Map;

public class LiveApi extends BaseApi {
    private static LiveApi instance;

    private LiveApi() {
    }

    /**
     * Lazily creates the single instance; the URL fields below are built at that time, so
     * getServerUrl is read only once.
     */
    public static LiveApi getInstance() {
        if (instance == null) {
            instance = new LiveApi();
        }
        return instance;
    }



    /**
     * getServerUrl returns AppConfig.acsUrl, so all live URLs share that host rather than the API
     * prefix.
     */
    private String signatureUrl = getServerUrl() + "/live/app/v1/live/signature";
    private String homeIndexUrl = getServerUrl() + "/live/app/v1/live/home/index";
    private String subscriptionUrl = getServerUrl() + "/live/app/v1/live/home/subscription";
    private String cancelSubscriptionUrl = getServerUrl() + "/live/app/v1/live/home/subscription/cancel";
    private String sceneDetailUrl = getServerUrl() + "/live/app/v1/live/scene/detail";
    private String replayUrl = getServerUrl() + "/live/app/v1/live/home/replay";
    private String livingUrl = getServerUrl() + "/live/app/v1/live/home/living";
    private String subscriptionProductUrl = getServerUrl() + "/live/app/v1/live/scene/subscriptionProduct";
    private String attentionUrl = getServerUrl() + "/live/app/v1/live/attention";
    private String cancelAttentionUrl = getServerUrl() + "/live/app/v1/live/attention/cancel";
    private String livingSubscriptionUrl = getServerUrl() + "/live/app/v1/live/subscription/living";
    private String subscriptionProductsUrl = getServerUrl() + "/live/app/v1/live/subscription/products";
    private String liveProductPpathUrl = getServerUrl() + "/live/app/v1/live/scene/getLiveProductPpath";
    private String askExplainProductUrl = getServerUrl() + "/live/app/v1/live/scene/ask/explain/product";
    private String specialSceneListUrl = getServerUrl() + "/live/app/v1/live/special/sceneList";
    private String sceneProductsUrl = getServerUrl() + "/live/app/v1/live/scene/products1";


    /**
     * Every request built in this class carries "fmt" = 1 on top of the base parameters, because
     * each method starts from this override.
     */
    @Override
    public Map<String, Object> createParams() {
        Map<String, Object> params = super.createParams();
        params.put("fmt", 1);
        return params;
    }

    /**
     * 邀请讲解商品
     */
    public void sendExplainProduct(String sceneId, String productId,
                                    String sceneProductSort,
                                    ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // The nickname and user id are added only when AppConfig has a user; otherwise the request
        // goes out without them.
        if (AppConfig.getUser() != null) {
            params.put("nickName", AppConfig.getDisplayName());
            params.put("userId", AppConfig.getUserId());
        }
        // A null or empty sort value is left out entirely rather than sent as an empty string.
        if (!TextUtils.isEmpty(sceneProductSort)){
            params.put("sceneProductSort", sceneProductSort);
        }
        params.put("sceneId", sceneId);
        params.put("productId", productId);
        // Sent as the string "1", not the number.
        params.put("sendComment", "1");

        // Built through createRequest with code 1, the same path createPostRequest takes, and the
        // reply is read into SendExplainResult.
        sendRequest(createRequest(1, askExplainProductUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, SendExplainResult.class), callback);
    }

    /**
     * 直播首页直播间
     */
    public void getHomeIndex(ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // Uses method code 0 with only the base parameters and "fmt".
        sendRequest(createRequest(0, homeIndexUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, LiveForeshowBean.class), callback);
    }

    /**
     * 获取直播列表-跳转地址
     */
    public void getLiveProductPpath(ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // Posts only the base parameters and reads the reply into LiveProductPPathBean.
        sendRequest(createRequest(1, liveProductPpathUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, LiveProductPPathBean.class), callback);
    }

    /**
     * 签名鉴权信息
     */
    public void getSignature(String clientId, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("clientId", clientId);

        // Uses method code 0, and the reply is read into MqttAuthBean for the given client id.
        sendRequest(createRequest(0, signatureUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, MqttAuthBean.class), callback);
    }




    /**
     * 预约商品列表
     */
    public void listOrderProducts(int page, int size, ActivityCallback<ResultObject> callback) {

        Map<String, Object> params = createParams();
        // page and size are passed as given; no bounds are checked here.
        params.put("page", page);
        params.put("size", size);

        // The reply is read as a CommonArrayBean of LiveOrderProductBean through MAP_COMPLEX with
        // a TypeReference, since a plain Class cannot carry the generic item type.
        sendRequest(createPostRequest(subscriptionProductsUrl, params),
                createTypedResultType(ParseConfig.ParseType.MAP_COMPLEX, ParseConfig.ResultCount.MANY,
                        new TypeReference<CommonArrayBean<LiveOrderProductBean>>() {
                        }), callback);
    }

    /**
     * 预约场次列表
     */
    public void listOrderScenes(int page, int size, ActivityCallback<ResultObject> callback) {

        Map<String, Object> params = createParams();
        params.put("page", page);
        params.put("size", size);

        // Same paging and reply shape as listOrderProducts, but with LiveOrderSceneBean items.
        sendRequest(createPostRequest(livingSubscriptionUrl, params),
                createTypedResultType(ParseConfig.ParseType.MAP_COMPLEX, ParseConfig.ResultCount.MANY,
                        new TypeReference<CommonArrayBean<LiveOrderSceneBean>>() {
                        }), callback);
    }

    /**
     * 场次讲解内容
     */
    public void listSceneProducts(long sceneId, int page, int size,
                                  ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("sceneId", sceneId);
        params.put("page", page);
        params.put("size", size);

        // Posts to the replay endpoint and reads the reply into LiveProductsBean.
        sendRequest(createPostRequest(replayUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, LiveProductsBean.class), callback);
    }

    /**
     * 场次商品 (the list the live room's cart shows), sorted by discount and price (0: unsorted) and
     * filtered by brand ids joined with ","; an empty filter sends "".
     */
    public void getSceneProducts(long sceneId, int sortDiscount, int sortPrice, String filterBrandIds,
                                 ResultCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("sceneId", sceneId);
        params.put("sortDiscount", sortDiscount);
        params.put("sortPrice", sortPrice);
        // Null becomes "" so the key is always present; for example, brand ids 3 and 8 go out as
        // "3,8".
        params.put("filterBrandIds", filterBrandIds == null ? "" : filterBrandIds);

        // Uses method code 0 and takes a ResultCallback rather than an ActivityCallback.
        sendRequest(createRequest(0, sceneProductsUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, LiveProductsDataBean.class), callback);
    }

    /**
     * 查询场次详情
     */
    public void getSceneDetail(long sceneId, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("sceneId", sceneId);

        // Posts the scene id and reads the reply into LiveRoomDetailBean.
        sendRequest(createPostRequest(sceneDetailUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, LiveRoomDetailBean.class), callback);
    }


    /**
     * 订阅商品
     */
    public void subscribeProduct(int type, long productId, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // type and productId go out as given, with no check on either.
        params.put("type", type);
        params.put("productId", productId);

        // sendSimple passes no ParseConfig, so no bean type is named for the reply. createRequest
        // with code 1 is the same as createPostRequest.
        sendSimple(createRequest(1, subscriptionProductUrl, params), callback);
    }

    /**
     * 预约场次
     */
    public void subscribeScene(long sceneId, ResultCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("sceneId", sceneId);

        // Like cancelSubscription, this posts only the scene id with no ParseConfig.
        sendSimple(createPostRequest(subscriptionUrl, params), callback);
    }

    /**
     * 取消预约
     */
    public void cancelSubscription(long sceneId, ResultCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("sceneId", sceneId);

        sendSimple(createPostRequest(cancelSubscriptionUrl, params), callback);
    }

    /**
     * 专场场次列表
     */
    public void getSpecialSceneList(int page, int size, long specialTabId, ResultCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("page", page);
        params.put("size", size);
        params.put("specialTabId", specialTabId);

        // Reuses the LiveOrderSceneBean list shape of listOrderScenes, with the special tab id
        // added to page and size.
        sendRequest(createPostRequest(specialSceneListUrl, params),
                createTypedResultType(ParseConfig.ParseType.MAP_COMPLEX, ParseConfig.ResultCount.MANY,
                        new TypeReference<CommonArrayBean<LiveOrderSceneBean>>() {
                        }), callback);
    }
}
