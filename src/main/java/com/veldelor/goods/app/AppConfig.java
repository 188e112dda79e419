/*
 * Holds the app's process-wide settings as static fields: fixed identifiers, cache paths, page
 * URLs built from one private share base, the server hosts and signing salt copied from the first
 * entry of DevelopEnv.ENVS, and mutable session state such as the current user, device values and
 * pending navigation targets. Most of the state is plain public fields, while authorization and
 * device brand/model are read lazily and then cached. Authorization and the base config are also
 * written through UserPrefs under this class's private keys, so a later launch can read them back.
 */
package com.veldelor.goods.app;

import android.util.SparseArray;
import com.veldelor.goods.bean.CommonQuestionBean;
import android.os.Build;
import android.text.TextUtils;

import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.bean.LaunchConfigData;
import com.veldelor.goods.bean.ProductQualityMap;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.WebLoadData;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.StringMaskUtil;

import java.net.URI;

/**
 * 应用配置
 *
 */
public class AppConfig {

    public final static boolean isRelease = true;

    //包名
    public static final String packageName = "com.veldelor.goods";
    //微信支付结果接收广播
    public static String wxPayAction = "com.veldelor.goods.wxapi.pay";
    //推送消息接收广播
    public static String pushAction = "com.veldelor.goods.push";
    //用户信息校验失败广播
    public static String userVerifyFail = "com.veldelor.goods.userVerifyFail";
    //系统版本
    public static String deviceType = "Android";
    //设备型号
    public static String device = "";
    //设备号
    public static String deviceNo = "";
    //渠道
    public static String productFlavors = "";
    //版本
    public static String version = "";
    //用户信息
    public static UserBean user = null;
    //用户购物车商品数量
    public static int shopping_cart_goods_count = -1;

    /** The buy page's tabs when already known; the tab bar asks the server when this is empty. */
    public static java.util.List<com.veldelor.goods.bean.BuyTabBean> buyTabs;
    //用户购物车购买数量限制
    public static int shopping_cart_goods_limits = 20;
    //配置
    public static BaseConfig baseConfig = null;
    //银行配置
    public static BankConfig bankConfig = null;
    //商品品质
    public static ProductQualityMap productQualityMap = null;

    /** The common questions shown under a product, by question id. */
    public static SparseArray<CommonQuestionBean> commonQuestions = new SparseArray<>();
    /**
     * All four cache folders are built from CACHE_ROOT at compile time, so changing the root moves
     * every one of them.
     */
    public final static String CACHE_ROOT = "/shareSquare";
    public final static String CACHE_PIC = CACHE_ROOT + "/pics";
    public final static String CACHE_DOWNLOAD = CACHE_ROOT + "/download";
    public final static String CACHE_PATCH = CACHE_ROOT + "/patch";
    public final static String CACHE_USER = CACHE_ROOT + "/users";
    //积分/钱包提现热线
    public final static String tel = "4000000000";

    public static final int topics_count = 7;

    //在线地址
    public final static String server_url = "https://api.mall.example/v3";

    /**
     * Every public page URL below is this base plus a path, joined once when the class loads, so
     * changing the base moves all of those pages together.
     */
    private final static String shareBaseUrl = "https://m.mall.example";

    //帮助地址
    public final static String help_center_url = shareBaseUrl + "/help";

    //在线评分链接
    public final static String score_url = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";
    //用户协议
    public static final String user_agreement_url = shareBaseUrl + "/help/agreement";
    //启动
    public static final String bannerUrl = shareBaseUrl + "/app";

    // 捐赠页面
    public static final String donateUrl = shareBaseUrl + "/donation/donation?";

    public static final String beaken = shareBaseUrl + "/help/detail?act=beaken";

    //CEO的一封信（包包详情页；路径按名称推定，与上面的帮助页同式）
    public static final String CEO_LETTER_URL = shareBaseUrl + "/help/detail?act=ceoletter";

    //赠送包裹
    public static final String packSellProtocol = shareBaseUrl + "/site/bagAggrement";

    //钱包提现帮助
    public static final String walletHelp = shareBaseUrl + "/help/detail?act=tixian";

    //豆豆使用帮助
    public static final String doudouHelp = shareBaseUrl + "/help/detail?act=howuse";

    //优惠券免邮帮助
    public static final String couponFreeMail = shareBaseUrl + "/help/detail?act=mianyou";

    //知耳活动地址
    public static final String shareZhiEr2Friends = shareBaseUrl + "/share/index";
    /**
     * These two end in "?" so that callers can append query parameters straight onto the string.
     */
    public static final String shareSellProduct = shareBaseUrl + "/share/personalSharing2?";
    public static final String shareSellProductOut = shareBaseUrl + "/share/personalSharing?";

    /**
     * The "%1$s" marks the slot for String.format, so String.format(shareProductDetail, sku) puts
     * the sku after "sku=", and shareTopicDetail takes the topic id the same way.
     */
    public static final String shareProductDetail = shareBaseUrl + "/share/productSharing?sku=%1$s";
    public static final String shareTopicDetail = shareBaseUrl + "/share/sceneSharing?tid=%1$s";

    //  公益
    public static final String charitable_url = shareBaseUrl + "/charitable";

    //卖衣服
    //——我们帮你卖
    public final static String weAreMoving = shareBaseUrl + "/knowmore/consignment";
    //——我们帮你卖
    public final static String startSellLearnMore = shareBaseUrl + "/knowmore";
    //开始卖衣服——购前须知
    public final static String buyBagsNeedKnow = shareBaseUrl + "/help/detail?act=notice-3";
    /**
     * These two names hold the same URL, so changing one leaves the other unchanged.
     */
    public final static String buySpecialNeedKnow = shareBaseUrl + "/help/detail?act=returnrefund";
    public final static String returnGoodsNeedKonw = shareBaseUrl + "/help/detail?act=returnrefund";
    //帮助中心
    public final static String startSellHelp = shareBaseUrl + "/help/explain";
    public final static String withdrawHelp = shareBaseUrl + "/help/detail?act=tixian";

    public static String umToken = "umtest";

    /**
     * Hosts and signing salt of the main version. They start at the production environment and
     * DevelopEnv.applyEnv replaces them with the environment saved under "env_dev".
     */
    private static final DevelopEnvBean defaultEnv = DevelopEnv.ENVS.get(0);
    /**
     * Static fields are set in source order, so defaultEnv already exists here. Each field copies
     * its value only once, when the class loads; assigning to these fields later leaves defaultEnv
     * unchanged.
     */
    public static String apiUrl = defaultEnv.getApiUrl();
    public static String acsUrl = defaultEnv.getNewApiUrl();
    public static String webUrl = defaultEnv.getHtmlUrl();
    public static String mixUrl = defaultEnv.getShareMixUrl();
    public static String actUrl = defaultEnv.getActUrl();
    /**
     * mmServerHost below copies gatewayUrl once, when the class loads, so a later change to
     * gatewayUrl does not reach it.
     */
    public static String gatewayUrl = defaultEnv.getGapi();
    public static String signatureSalt = defaultEnv.getxValue();
    //版本服务地址（跟随网关初始值）
    public static String mmServerHost = gatewayUrl;
    //旧接口版本路径
    public static String apiVersion = "/v6.0.0";

    //请求头 Z-App 的 hv / wv
    public static String sessionKey = "";
    public static String appToken = "";
    //请求头 Z-G-Version
    public static String apiProtocolVersion = "1";
    //验签串中授权参数的名字
    public static String authorizationKey = "authorization";
    //推送注册id，未注册时为 umtest
    public static String umengTestKey = "umtest";
    public static String umengChannel = "";
    //版本名
    public static String extraInfo = "";
    //渠道
    public static String appChannel = "";
    //推送/外链未登录时暂存的跳转地址
    public static String fallbackUrl = null;
    public static int configVersion = -1;
    //直播间隐藏昵称
    public static boolean anonymousUser = false;
    //整页灰度显示（BaseActivity 读取）
    public static boolean mqttEnabled = false;

    /**
     * Keys in the common UserPrefs store: one holds the authorization string, the other holds the
     * base config as JSON.
     */
    private static final String KEY_AUTHORIZATION = "app_authorization";
    private static final String KEY_BASE_CONFIG = "app_base_config";
    /**
     * Null means not yet read from storage; getAuthorization fills it on the first call.
     */
    private static String authorization = null;
    /**
     * Null until initDeviceBrandModel runs; either getter triggers that call on its first use.
     */
    private static String deviceBrand = null;
    private static String deviceModel = null;
    private static LaunchConfigData launchConfig = null;
    /**
     * Backing field for getToken and setToken.
     */
    private static String pendingUrl = null;
    private static WebLoadData webLoadData = null;

    /**
     * The host of acsUrl: the requests that TimestampSignatureInterceptor signs.
     */
    public static String getHostName() {
        try {
            return URI.create(acsUrl).getHost();
        } catch (Exception e) {
            return "";
        }
    }

    public static UserBean getUser() {
        return user;
    }

    public static void setUser(UserBean userBean) {
        user = userBean;
    }

    public static boolean isLoggedIn() {
        // A user counts as logged in only when the bean exists and its id is positive; an id of 0
        // or less counts as logged out, which is the same test as
        // AppSharePreference.checkUserLogin.
        return user != null && user.getId() > 0;
    }

    public static long getUserId() {
        // Returns 0 when no user is set, so callers cannot tell "no user" apart from a bean whose
        // id is 0.
        return user == null ? 0 : user.getId();
    }

    /**
     * The nickname, masked while the live room hides nicknames.
     */
    public static String getDisplayName() {
        String name = user == null ? "" : user.getNickName();
        // With no user the name is "", so maskName is still called, with an empty string, while
        // anonymousUser is on.
        return anonymousUser ? StringMaskUtil.maskName(name) : name;
    }

    public static BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public static void setBaseConfig(BaseConfig config) {
        baseConfig = config;
    }

    public static void saveBaseConfig(BaseConfig config) {
        // A null config is stored as "", and loadCachedBaseConfig then returns null, because
        // TextUtils.isEmpty treats both null and "" as empty.
        UserPrefs.putCommonString(KEY_BASE_CONFIG, config == null ? "" : JsonUtil.toJson(config));
    }

    public static BaseConfig loadCachedBaseConfig() {
        String json = UserPrefs.getCommonString(KEY_BASE_CONFIG);
        // Returns null when nothing was saved; otherwise it parses the stored JSON back into a
        // BaseConfig.
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, BaseConfig.class);
    }

    public static LaunchConfigData getLaunchConfig() {
        return launchConfig;
    }

    public static void setLaunchConfig(LaunchConfigData data) {
        launchConfig = data;
    }

    //登录后要打开的地址
    public static String getToken() {
        // Returns the pending URL kept in pendingUrl; no authorization value is involved.
        return pendingUrl;
    }

    public static void setToken(String url) {
        pendingUrl = url;
    }

    //登录后要打开的网页
    public static WebLoadData getWebLoadData() {
        return webLoadData;
    }

    public static void setWebLoadData(WebLoadData data) {
        webLoadData = data;
    }

    public static String getAuthorization() {
        // Reads storage only while the cache is null. Once a non-null value is cached, later calls
        // skip UserPrefs, so edits made straight to that store are not seen.
        if (authorization == null) {
            authorization = UserPrefs.getCommonString(KEY_AUTHORIZATION);
        }
        // Never returns null: a missing value comes back as "".
        return authorization == null ? "" : authorization;
    }

    public static void setAuthorization(String value) {
        // Updates the memory copy and the stored copy together. Passing null clears the cache, so
        // the next getAuthorization reads storage again.
        authorization = value;
        UserPrefs.putCommonString(KEY_AUTHORIZATION, value);
    }

    /**
     * getDeviceId and getDeviceNo both return the same deviceNo field.
     */
    public static String getDeviceId() {
        return deviceNo;
    }

    public static String getDeviceNo() {
        return deviceNo;
    }

    public static void setDeviceIdValue(String deviceId) {
        // A null id is stored as "", so deviceNo never holds null through this setter.
        deviceNo = deviceId == null ? "" : deviceId;
    }

    public static void initDeviceBrandModel() {
        // Brand and model are filled together, so either getter's null check loads both; a null
        // Build value becomes "".
        deviceBrand = Build.BRAND == null ? "" : Build.BRAND;
        deviceModel = Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceBrand() {
        if (deviceBrand == null) initDeviceBrandModel();
        return deviceBrand;
    }

    public static String getDeviceModel() {
        if (deviceModel == null) initDeviceBrandModel();
        return deviceModel;
    }

    /**
     * getMobilePhoneBrand and getMobilePhoneModel only pass through to getDeviceBrand and
     * getDeviceModel.
     */
    public static String getMobilePhoneBrand() {
        return getDeviceBrand();
    }

    public static String getMobilePhoneModel() {
        return getDeviceModel();
    }

    public static String getAppChannel() {
        return appChannel;
    }
}
