package network;

import android.graphics.Bitmap;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LikeGiftBean;
import com.veldelor.goods.bean.AttentionBadgeBean;
import com.veldelor.goods.bean.AttentionBrandBean;
import com.veldelor.goods.bean.AttentionFansBean;
import com.veldelor.goods.bean.BargainPriceBean;
import com.veldelor.goods.bean.CollectProductBean;
import com.veldelor.goods.bean.OtherAccountBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ReturnStringBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The user's own requests of the older screens: login (password, sms code, third party), user
 * info, bound accounts, coupons, collected products, attention, the home page and its background,
 * bargains and the sell tasks waiting. Screens pass an HttpCallback.
 */
public class UserApi extends BaseHttpService {
    private static UserApi instance;

    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /** The same instance; some screens ask for it under this name. */
    public static UserApi getService() {
        return getInstance();
    }

    private UserApi() {
    }

    // Built when the instance is created, as in the app.api classes.
    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String vCodeUrl = prefix + "/user/vCode";
    private final String loginUrl = prefix + "/user/login";
    private final String loginByCodeUrl = prefix + "/user/loginByCode";
    private final String thirdLoginUrl = prefix + "/user/thirdLogin";
    private final String checkVCodeUrl = prefix + "/user/checkVCode";
    private final String bindMobileUrl = prefix + "/user/bindMobile";
    private final String infoUrl = prefix + "/user/info";
    private final String thirdBindListUrl = prefix + "/user/thirdBindList";
    private final String thirdUnBindUrl = prefix + "/user/thirdUnBind";
    private final String giftListUrl = prefix + "/user/giftList";
    private final String getCouponUrl = prefix + "/user/getCoupon";
    private final String collectListUrl = prefix + "/user/collectList";
    private final String attentionUrl = prefix + "/user/attention";
    private final String attentionBadgeUrl = prefix + "/user/attentionBadge";
    private final String homePageUrl = prefix + "/user/homePage";
    private final String uploadBackgroundUrl = prefix + "/user/uploadBackground";
    private final String likeGiftsUrl = prefix + "/user/likeGifts";
    private final String likeUserUrl = prefix + "/user/like";
    private final String bargainListUrl = prefix + "/user/bargainList";
    private final String sellWaitHandleUrl = prefix + "/user/sellWaitHandle";
    private final String applyC2cSellUrl = prefix + "/user/applyC2cSell";
    private final String shareRewardUrl = prefix + "/user/shareReward";
    private final String userProductsUrl = prefix + "/user/productList";
    private final String attentionBrandsUrl = prefix + "/user/attentionBrandList";
    private final String attentionFansUrl = prefix + "/user/attentionList";
    private final String likePhotosUrl = prefix + "/user/likePhotos";

    /** What the user last shared from the home page; null clears it. */
    private Object shareInfo;

    public void setShareInfo(Object shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Object getShareInfo() {
        return shareInfo;
    }

    /** type 1 is a login code. */
    public void sendVerifyCode(int type, String token, String mobile, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("type", type);
        if (token != null) map.put("token", token);
        map.put("mobile", mobile);
        executeJsonRequest(getRequestParam(vCodeUrl, map), l);
    }

    public void loginWithPassword(String mobile, String password, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("mobile", mobile);
        map.put("password", password);
        executeJsonRequest(getRequestParam(loginUrl, map), getResultType(ResultType.Type.OBJECT, UserBean.class), l);
    }

    public void loginWithVerifyCode(String mobile, String code, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("mobile", mobile);
        map.put("code", code);
        executeJsonRequest(getRequestParam(loginByCodeUrl, map), getResultType(ResultType.Type.OBJECT, UserBean.class), l);
    }

    public void thirdPartyLogin(String unionId, String openId, String source, String nickName, String headImg,
                                RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        if (unionId != null) map.put("unionId", unionId);
        if (openId != null) map.put("openId", openId);
        if (source != null) map.put("source", source);
        if (nickName != null) map.put("nickName", nickName);
        if (headImg != null) map.put("headImg", headImg);
        executeJsonRequest(getRequestParam(thirdLoginUrl, map), getResultType(ResultType.Type.OBJECT, UserBean.class), l);
    }

    public void checkVerifyCode(String mobile, String code, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("mobile", mobile);
        map.put("code", code);
        executeJsonRequest(getRequestParam(checkVCodeUrl, map), l);
    }

    /** Binds a mobile (checked with its sms code) to a third-party account; the reply is the user. */
    public void bindMobile(String unionId, String openId, String source, String mobile, String nickName, String code,
                           String inviteCode, String headImg, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        if (unionId != null) map.put("unionId", unionId);
        if (openId != null) map.put("openId", openId);
        if (source != null) map.put("source", source);
        map.put("mobile", mobile);
        if (nickName != null) map.put("nickName", nickName);
        map.put("code", code);
        if (inviteCode != null && !inviteCode.isEmpty()) map.put("inviteCode", inviteCode);
        if (headImg != null) map.put("headImg", headImg);
        executeJsonRequest(getRequestParam(bindMobileUrl, map), getResultType(ResultType.Type.OBJECT, UserBean.class), l);
    }

    public void getUserInfo(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(infoUrl, getMap()), getResultType(ResultType.Type.OBJECT, UserBean.class), l);
    }

    public void fetchUserInfo(RequestListener<ResultObject> l) {
        getUserInfo(l);
    }

    public void getBindAccounts(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(thirdBindListUrl, getMap()),
                getResultType(ResultType.Type.ARRAY, OtherAccountBean.class), l);
    }

    /** The reply is the accounts still bound. */
    public void unbindAccount(String source, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        if (source != null) map.put("source", source);
        executeJsonRequest(getRequestParam(thirdUnBindUrl, map),
                getResultType(ResultType.Type.ARRAY, OtherAccountBean.class), l);
    }

    /**
     * The coupons the user can use: type 1 for buying the products (ids joined with ","), with the
     * bargain price if there is one; type 2 for a sell order.
     */
    public void getUserGifts(int type, String productIds, String bargainPrice, int page, int size,
                             RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("type", type);
        map.put("productIds", productIds == null ? "" : productIds);
        if (bargainPrice != null) map.put("bargainPrice", bargainPrice);
        map.put("page", page);
        map.put("size", size);
        executeJsonRequest(getRequestParam(giftListUrl, map), getResultType(ResultType.Type.ARRAY, UserGiftBean.class), l);
    }

    public void getUserGifts(int type, String productIds, int page, int size, RequestListener<ResultObject> l) {
        getUserGifts(type, productIds, null, page, size, l);
    }

    public void receiveCoupon(long giftId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("giftId", giftId);
        executeJsonRequest(getRequestParam(getCouponUrl, map), l);
    }

    public void getCollectProducts(long userId, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(collectListUrl, map),
                getResultType(ResultType.Type.ARRAY, CollectProductBean.class), l);
    }

    /**
     * A publisher's products, one page; type filters all / on sale / sold, votePlace names the
     * vote promotion spot of the list.
     */
    public void getUserProducts(long userId, int type, String votePlace, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        map.put("type", type);
        map.put("votePlace", votePlace);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(userProductsUrl, map),
                getResultType(ResultType.Type.ARRAY, ProductBean.class), l);
    }

    /** The brands userId follows, one page. */
    public void getAttentionBrands(long userId, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(attentionBrandsUrl, map),
                getResultType(ResultType.Type.ARRAY, AttentionBrandBean.class), l);
    }

    /** The users userId follows or the fans of userId (type, as the screen's constants), one page. */
    public void getAttentionFansList(long userId, int type, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        map.put("type", type);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(attentionFansUrl, map),
                getResultType(ResultType.Type.ARRAY, AttentionFansBean.class), l);
    }

    /** The "like" photo posts of userId (type, as the screen's constants), one page. */
    public void getLikePhotos(long userId, int type, int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        map.put("type", type);
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(likePhotosUrl, map),
                getResultType(ResultType.Type.OBJECT, com.veldelor.goods.bean.LikePhotoArrayBean.class), l);
    }

    /** type says follow or unfollow, as the screen's constants. */
    public void attention(long userId, int type, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("targetId", userId);
        map.put("type", type);
        executeJsonRequest(getRequestParam(attentionUrl, map), l);
    }

    public void updateAttention(long userId, int type, RequestListener<ResultObject> l) {
        attention(userId, type, l);
    }

    public void getAttentionBadge(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(attentionBadgeUrl, getMap()),
                getResultType(ResultType.Type.OBJECT, AttentionBadgeBean.class), l);
    }

    public void getUserHomePage(long userId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        executeJsonRequest(getRequestParam(homePageUrl, map), getResultType(ResultType.Type.OBJECT, UserHomePageBean.class), l);
    }

    /**
     * The picture is written to the cache as a JPEG and uploaded; the reply holds its url. When
     * it cannot be written the request is not sent.
     */
    public void uploadBackground(Bitmap bitmap, RequestListener<ResultObject> l) {
        File file = new File(AppApplication.getInstance().getCacheDir(), "home_background.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        executeUploadFile(getRequestParamWithPic(uploadBackgroundUrl, getMap(), file),
                getResultType(ResultType.Type.OBJECT, ReturnStringBean.class), l);
    }

    /** Uploads a picture file already on disk as the home page background; the reply holds its url. */
    public void uploadBackground(File file, RequestListener<ResultObject> l) {
        executeUploadFile(getRequestParamWithPic(uploadBackgroundUrl, getMap(), file),
                getResultType(ResultType.Type.OBJECT, ReturnStringBean.class), l);
    }

    /** The gifts that can be sent with a like (LikeGiftBean). */
    public void getLikeGifts(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(likeGiftsUrl, getMap()),
                getResultType(ResultType.Type.OBJECT, LikeGiftBean.class), l);
    }

    /** Likes the user toUserId, sending the gift giftId. */
    public void likeUser(long toUserId, long giftId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("toUserId", toUserId);
        map.put("giftId", giftId);
        executeJsonRequest(getRequestParam(likeUserUrl, map), l);
    }

    public void getBargainPriceList(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(bargainListUrl, getMap()),
                getResultType(ResultType.Type.ARRAY, BargainPriceBean.class), l);
    }

    public void getSellWaitHandleList(int page, int pageSize, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("page", page);
        map.put("pageSize", pageSize);
        executeJsonRequest(getRequestParam(sellWaitHandleUrl, map),
                getResultType(ResultType.Type.OBJECT, com.veldelor.goods.bean.UserSellProductBean.class), l);
    }

    public void applyC2cSell(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(applyC2cSellUrl, getMap()), l);
    }

    /** The reply's data is handed on as it came (a JSON object). */
    public void requestShareReward(long userId, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("userId", userId);
        executeJsonRequest(getRequestParam(shareRewardUrl, map), getResultType(ResultType.Type.SIMPLE, Object.class), l);
    }
}
