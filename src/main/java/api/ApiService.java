package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.DiscountListBean;
import com.veldelor.goods.bean.JoinPromotionBean;
import com.veldelor.goods.bean.PromotionBean;
import com.veldelor.goods.bean.SalesPromotionResultBean;
import com.veldelor.goods.bean.TopicDetailBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.ResultCallback;

import java.util.Map;

import api2.PromotionApi;

/**
 * Account and promotion requests of the older screens. The sms code, password and mobile-number
 * requests go through the Volley client (screens pass an HttpCallback of com.veldelor.goods.http);
 * the promotion ones through Retrofit (screens pass an httpbase HttpCallback). Singleton.
 */
public class ApiService extends BaseRequest {

    private static ApiService instance;
    private final PromotionApi promotionService = NetworkClient.getInstance().getBaseRetrofit().create(PromotionApi.class);
    private final Account account = new Account();

    private ApiService() {
    }

    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /** The Volley requests, through BaseHttpService's signing and parsing. */
    private static class Account extends BaseHttpService {
        private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
        private final String vCodeUrl = prefix + "/user/vCode";
        private final String checkCodeUrl = prefix + "/user/checkCode";
        private final String resetUrl = prefix + "/retrieve/reset";
        private final String changeMobileUrl = prefix + "/user/changeMobile";
        private final String discountListUrl = prefix + "/product/discountList";

        void post(String url, Map<String, Object> map, RequestListener<ResultObject> l) {
            executeJsonRequest(getRequestParam(url, map), l);
        }

        void postForList(String url, Map<String, Object> map, Class<?> itemClass, RequestListener<ResultObject> l) {
            executeJsonRequest(getRequestParam(url, map), getResultType(ResultType.Type.ARRAY, itemClass), l);
        }

        Map<String, Object> map() {
            return getMap();
        }
    }

    /** type is the purpose of the code (as the screens pass it); phoneCode the dialing code. */
    public void sendVerifyCode(int type, long userId, String mobile, String phoneCode, RequestListener<ResultObject> l) {
        Map<String, Object> map = account.map();
        map.put("type", type);
        map.put("loginId", userId);
        map.put("mobile", mobile);
        map.put("phoneCode", phoneCode);
        account.post(account.vCodeUrl, map, l);
    }

    public void checkVerifyCode(String mobile, String phoneCode, String code, RequestListener<ResultObject> l) {
        Map<String, Object> map = account.map();
        map.put("mobile", mobile);
        map.put("phoneCode", phoneCode);
        map.put("code", code);
        account.post(account.checkCodeUrl, map, l);
    }

    public void resetPassword(String mobile, String phoneCode, String password, String rePassword, RequestListener<ResultObject> l) {
        Map<String, Object> map = account.map();
        map.put("mobile", mobile);
        map.put("phoneCode", phoneCode);
        map.put("password", password);
        map.put("rePassword", rePassword);
        account.post(account.resetUrl, map, l);
    }

    public void changeMobile(String mobile, String phoneCode, String code, RequestListener<ResultObject> l) {
        Map<String, Object> map = account.map();
        map.put("mobile", mobile);
        map.put("phoneCode", phoneCode);
        map.put("code", code);
        account.post(account.changeMobileUrl, map, l);
    }

    /**
     * The limited-price billboard of a buy tab: ppath, sort and params are the tab's own
     * (BuyTabBean); the data is a list of DiscountListBean.
     */
    public void fetchDiscountList(String ppath, String sort, Map<String, String> params, RequestListener<ResultObject> l) {
        Map<String, Object> map = account.map();
        if (params != null) {
            map.putAll(params);
        }
        map.put("ppath", ppath);
        map.put("sort", sort);
        account.postForList(account.discountListUrl, map, DiscountListBean.class, l);
    }

    public void getPromotionList(ResultCallback<CommonArrayBean<PromotionBean>> callback) {
        enqueue(callback, promotionService.getPromotionList(getCommonParams()));
    }

    public void getJoinPromotionInfo(long conveneId, ResultCallback<JoinPromotionBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("productConveneId", conveneId);
        enqueue(callback, promotionService.getJoinPromotionInfo(params));
    }

    public void joinPromotion(long conveneId, long productId, long promotionId, ResultCallback<Object> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("productConveneId", conveneId);
        params.put("productId", productId);
        params.put("promotionId", promotionId);
        enqueue(callback, promotionService.joinPromotion(params));
    }

    public void loadPromotion(long marketingId, ResultCallback<SalesPromotionResultBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("marketingId", marketingId);
        enqueue(callback, promotionService.loadPromotion(params));
    }

    public void getTopicDetail(String topicId, ResultCallback<TopicDetailBean> callback) {
        Map<String, Object> params = getCommonParams();
        params.put("topicId", topicId);
        enqueue(callback, promotionService.getTopicDetail(params));
    }
}
