package com.veldelor.goods.app;

import com.veldelor.goods.bean.ProductQualityMap;
import com.veldelor.goods.bean.UserBean;

/**
 * 应用配置
 *
 */
public class AppConfig {

    /**
     * Fixed at true and not tied to BuildConfig.DEBUG, so a debug build still reads as release
     * here.
     */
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
    //用户购物车购买数量限制
    public static int shopping_cart_goods_limits = 20;
    //配置
    public static BaseConfig baseConfig = null;
    //银行配置
    public static BankConfig bankConfig = null;
    //商品品质
    public static ProductQualityMap productQualityMap = null;
    /**
     * All cache paths hang off this root; renaming it moves every subdirectory, e.g. CACHE_PIC is
     * "/shareSquare/pics".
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
     * Every help and share page below is built from this host, so changing it moves all of them at
     * once.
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
     * These end in "?" so callers append query parameters directly, without adding their own "?".
     */
    public static final String shareSellProduct = shareBaseUrl + "/share/personalSharing2?";
    public static final String shareSellProductOut = shareBaseUrl + "/share/personalSharing?";

    /**
     * Template for String.format: the first argument replaces %1$s, e.g. sku "123" gives
     * ".../share/productSharing?sku=123". The topic template below works the same way with tid.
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
     * Same page as returnGoodsNeedKonw, but a separate constant, so editing one leaves the other
     * unchanged.
     */
    public final static String buySpecialNeedKnow = shareBaseUrl + "/help/detail?act=returnrefund";
    public final static String returnGoodsNeedKonw = shareBaseUrl + "/help/detail?act=returnrefund";
    //帮助中心
    public final static String startSellHelp = shareBaseUrl + "/help/explain";
    /**
     * Same address as walletHelp, kept as a separate constant.
     */
    public final static String withdrawHelp = shareBaseUrl + "/help/detail?act=tixian";

    public static String umToken = "umtest";
}
