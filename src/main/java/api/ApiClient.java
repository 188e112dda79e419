package api;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserCenterKvBannerBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.bean.ResellBannerBean;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.bean.TodayUpdateAttentionBean;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.CategoryTabBean;
import com.veldelor.goods.bean.CategoryTabDetailBean;
import com.veldelor.goods.bean.ChannelRecommendBean;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.FirstPageTipBean;
import com.veldelor.goods.bean.GuessLikeBean;
import com.veldelor.goods.bean.LimitPromotionDetailBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.httpService.BaseHttpService;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.httpbase.Result;

import java.util.List;
import java.util.Map;

import network.UserApi;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Account, attention and user requests of the older screens, through the Volley client (screens
 * pass an HttpCallback of com.veldelor.goods.http). The user's own requests go on to
 * network.UserApi. Singleton.
 */
public class ApiClient extends BaseHttpService {

    private static ApiClient instance;

    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String checkCodeUrl = prefix + "/user/checkCode";
    private final String resetUrl = prefix + "/retrieve/reset";
    private final String brandAttentionUrl = prefix + "/user/brandAttention";
    private final String thirdCreateUrl = prefix + "/user/thirdCreate";
    private final String registerUrl = prefix + "/user/register";

    /** The requests of the newer screens, through Retrofit (screens pass an httpbase HttpCallback). */
    interface Service {
        @FormUrlEncoded
        @POST
        Call<Result<SearchHotKeyBean>> getSearchHotKey(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<TodayUpdateAttentionBean>> getTodayUpdateAttentionDetail(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<ChannelRecommendBean>> getChannelRecommend(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<java.util.List<BuyTabBean>>> getAppOption(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<java.util.List<CategoryTabDetailBean>>> getCategoryDetails(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<CommonArrayBean<GuessLikeBean>>> getGuessYouLike(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<CommonArrayBean<ProductInfoBean>>> getLimitPromotionProducts(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<LimitPromotionDetailBean>> getLimitPromotionDetail(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<FirstPageTipBean>> getNewCouponConfig(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<java.util.List<CategoryTabBean>>> getCategoryTabList(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<List<ResellBannerBean>>> getResellBanner(@Url String url, @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<Result<UserCenterKvBannerBean>> getUserCenterKvBanner(@Url String url, @FieldMap Map<String, Object> params);
    }

    private static class Retro extends BaseRequest {
        private final Service service = NetworkClient.getInstance().getBaseRetrofit().create(Service.class);
    }

    private Retro retro;

    private Retro retro() {
        if (retro == null) {
            retro = new Retro();
        }
        return retro;
    }

    private final String hotKeyUrl = prefix + "/site/keywordRec";
    private final String todayUpdateAttentionUrl = prefix + "/product/todayUpdateAttention";
    private final String channelRecommendUrl = prefix + "/product/channelRecommend";
    private final String appOptionUrl = prefix + "/site/appOption";
    private final String categoryDetailsUrl = prefix + "/category/categoryDetails";
    private final String guessYouLikeUrl = prefix + "/product/guessYouLike";
    private final String limitPromotionProductsUrl = prefix + "/product/limitPromotionProducts";
    private final String limitPromotionDetailUrl = prefix + "/product/limitPromotionDetail";
    private final String newCouponConfigUrl = prefix + "/site/newCouponConfig";
    private final String categoryTabListUrl = prefix + "/category/categoryTabList";
    private final String resellBannerUrl = prefix + "/product/resellBanner";
    private final String userCenterKvBannerUrl = prefix + "/user/userCenterKvBanner";
    private final String logoutUrl = prefix + "/user/logout";

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** Ends the user's session on the server. */
    public void logout(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(logoutUrl, getMap()), l);
    }

    /** type is the purpose of the code (5: reset the password); token the caller's source key. */
    public void sendSmsCode(int type, String token, String mobile, RequestListener<ResultObject> l) {
        UserApi.getInstance().sendVerifyCode(type, token, mobile, l);
    }

    public void verifyCode(String mobile, String code, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("mobile", mobile);
        map.put("code", code);
        executeJsonRequest(getRequestParam(checkCodeUrl, map), l);
    }

    public void resetPassword(String mobile, String password, String rePassword, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("rePassword", rePassword);
        executeJsonRequest(getRequestParam(resetUrl, map), l);
    }

    /** Binds a mobile number (with a password) to a third-party login; the answer is the user. */
    public void bindMobileAccount(String unionId, String openId, String source, String mobile, String nickName,
                                  String code, String password, String headImg, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        if (unionId != null) map.put("unionId", unionId);
        if (openId != null) map.put("openId", openId);
        if (source != null) map.put("source", source);
        map.put("mobile", mobile);
        if (nickName != null) map.put("nickName", nickName);
        map.put("code", code);
        map.put("password", password);
        if (headImg != null) map.put("headImg", headImg);
        executeJsonRequest(getRequestParam(thirdCreateUrl, map), getResultType(ResultType.Type.OBJECT, UserBean.class), l);
    }

    public void updateAttention(long userId, int type, RequestListener<ResultObject> l) {
        UserApi.getInstance().updateAttention(userId, type, l);
    }

    /** type 1 follows the brand, 2 stops following it. */
    public void brandAttention(long brandId, int type, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("brandId", brandId);
        map.put("type", type);
        executeJsonRequest(getRequestParam(brandAttentionUrl, map), l);
    }

    /** The coupons the user can use (see UserApi.getUserGifts). */
    public void getUserGifts(int type, String productIds, String bargainPrice, int page, int size,
                             RequestListener<ResultObject> l) {
        UserApi.getInstance().getUserGifts(type, productIds, bargainPrice, page, size, l);
    }

    /** Creates the account of a mobile number checked with its sms code; the answer is the user. */
    public void register(String mobile, String code, String password, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        executeJsonRequest(getRequestParam(registerUrl, map), getResultType(ResultType.Type.OBJECT, UserBean.class), l);
    }

    public void thirdPartyLogin(String unionId, String openId, String source, String nickName, String headImg,
                                RequestListener<ResultObject> l) {
        UserApi.getInstance().thirdPartyLogin(unionId, openId, source, nickName, headImg, l);
    }

    /** The hot search words and the search box hint. */
    public void getSearchHotKey(com.veldelor.goods.httpbase.ResultCallback<SearchHotKeyBean> callback) {
        Retro r = retro();
        r.enqueue(callback, r.service.getSearchHotKey(hotKeyUrl, r.getCommonParams()));
    }

    /** The remind banner of the "today's new" list of the followed brands. */
    public void getTodayUpdateAttentionDetail(com.veldelor.goods.httpbase.ResultCallback<TodayUpdateAttentionBean> callback) {
        Retro r = retro();
        r.enqueue(callback, r.service.getTodayUpdateAttentionDetail(todayUpdateAttentionUrl, r.getCommonParams()));
    }

    /** The banners of the "mine" screen. */
    public void getUserCenterKvBanner(com.veldelor.goods.httpbase.ResultCallback<UserCenterKvBannerBean> callback) {
        Retro r = retro();
        r.enqueue(callback, r.service.getUserCenterKvBanner(userCenterKvBannerUrl, r.getCommonParams()));
    }

    /** The banners of the one-key resell screen. */
    public void getResellBanner(com.veldelor.goods.httpbase.ResultCallback<List<ResellBannerBean>> callback) {
        Retro r = retro();
        r.enqueue(callback, r.service.getResellBanner(resellBannerUrl, r.getCommonParams()));
    }

    /** The recommended products of a category channel. */
    public void getChannelRecommend(long categoryId, com.veldelor.goods.httpbase.ResultCallback<ChannelRecommendBean> callback) {
        Retro r = retro();
        Map<String, Object> params = r.getCommonParams();
        params.put("categoryId", categoryId);
        r.enqueue(callback, r.service.getChannelRecommend(channelRecommendUrl, params));
    }

    /** The tabs of the buy page. */
    public void getAppOption(com.veldelor.goods.httpbase.ResultCallback<java.util.List<BuyTabBean>> callback) {
        Retro r = retro();
        r.enqueue(callback, r.service.getAppOption(appOptionUrl, r.getCommonParams()));
    }

    /** The groups of one category tab; params is the tab's own query string. */
    public void getCategoryDetails(String params, com.veldelor.goods.httpbase.ResultCallback<java.util.List<CategoryTabDetailBean>> callback) {
        Retro r = retro();
        Map<String, Object> map = r.getCommonParams();
        map.put("params", params);
        r.enqueue(callback, r.service.getCategoryDetails(categoryDetailsUrl, map));
    }

    /** One page of the guess-you-like feed. */
    public void getGuessYouLike(int page, int size, com.veldelor.goods.httpbase.ResultCallback<CommonArrayBean<GuessLikeBean>> callback) {
        Retro r = retro();
        Map<String, Object> params = r.getCommonParams();
        params.put("page", page);
        params.put("size", size);
        r.enqueue(callback, r.service.getGuessYouLike(guessYouLikeUrl, params));
    }

    /** One page of the products of a limited-time promotion of the given type. */
    public void getLimitPromotionProducts(int page, int size, int type, com.veldelor.goods.httpbase.ResultCallback<CommonArrayBean<ProductInfoBean>> callback) {
        Retro r = retro();
        Map<String, Object> params = r.getCommonParams();
        params.put("page", page);
        params.put("size", size);
        params.put("type", type);
        r.enqueue(callback, r.service.getLimitPromotionProducts(limitPromotionProductsUrl, params));
    }

    /** The limited-time promotion page: its cart products, banner tips and product tabs (menus). */
    public void getLimitPromotionDetail(com.veldelor.goods.httpbase.ResultCallback<LimitPromotionDetailBean> callback) {
        Retro r = retro();
        r.enqueue(callback, r.service.getLimitPromotionDetail(limitPromotionDetailUrl, r.getCommonParams()));
    }

    /** The new-user coupon and tip set-up of the first page. */
    public void getNewCouponConfig(com.veldelor.goods.httpbase.ResultCallback<FirstPageTipBean> callback) {
        Retro r = retro();
        r.enqueue(callback, r.service.getNewCouponConfig(newCouponConfigUrl, r.getCommonParams()));
    }

    /** The tabs of the category page. */
    public void getCategoryTabList(com.veldelor.goods.httpbase.ResultCallback<java.util.List<CategoryTabBean>> callback) {
        Retro r = retro();
        r.enqueue(callback, r.service.getCategoryTabList(categoryTabListUrl, r.getCommonParams()));
    }

    public void getUserInfo(final ResultCallback<ResultObject> callback) {
        UserApi.getInstance().getUserInfo(new RequestListener<ResultObject>() {
            @Override
            public void onSuccess(ResultObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onGetDataFromDB(ResultObject response) {
            }

            @Override
            public void onGetDataFromCache(ResultObject response) {
            }

            @Override
            public void onError(ErrorBean err) {
                callback.onError(err);
            }
        });
    }
}
