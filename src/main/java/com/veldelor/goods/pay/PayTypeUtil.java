/*
 * Starts Alipay and WeChat flows: it checks whether each app is installed, opens their mini
 * programs, sends WeChat app-pay and customer-service requests, and runs Alipay payment off the
 * main thread. Every WeChat method first calls wxApiRegister, which lazily creates and registers
 * one static IWXAPI that all later calls share. Alipay results return through OnAliPayListener,
 * posted on the activity's main looper. WeChat requests are only handed to the WeChat app, so
 * their results do not come back through these methods.
 */
package com.veldelor.goods.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.bean.WxApplets;
import com.veldelor.goods.util.BackgroundExecutor;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.ToastUtils;

public class PayTypeUtil {
    /**
     * Null until the first wxApiRegister call, then reused for the life of the process.
     */
    public static IWXAPI wxapi;


    /**
     * 是否安装了支付宝
     */
    public static boolean isAliPayInstalled(Context context) {
        // Alipay counts as installed when some activity can handle a VIEW intent for this alipays
        // URI; a null ComponentName means none can.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 进入支付宝小程序
     */
    public static void zfbApplets(Context context, OnPlayStatusLinsener linsener, String  appid, String des, String payType) {
        if (!isAliPayInstalled(context)) {
            ToastUtils.showCenterToastText("没有安装支付宝");
            if (linsener != null) {
                // The code passed to onNotInstall names the missing app: "1" for Alipay here, "2"
                // for WeChat in wxApplets.
                linsener.onNotInstall("1");
            }
            return;
        }

        // The parts are concatenated with no encoding or separator between des and payType. For
        // example, des "pages/pay?type=" with payType "2" gives page=pages/pay?type=2.
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=" + appid + "&page=" + des + payType);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 微信是否安装
     */
    public static boolean wxInstall() {
        // Registering first guarantees wxapi is non-null before it is used.
        wxApiRegister();
        return wxapi.isWXAppInstalled();
    }

    /**
     * Creates and registers the API once; each later call returns the same instance.
     */
    public static IWXAPI wxApiRegister() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(AppApplication.getInstance(), null);
            wxapi.registerApp("YOUR_WX_APP_ID");
        }
        return wxapi;
    }

    public static boolean openWXApp(){
        wxApiRegister();
        return wxapi.openWXApp();
    }

    /**
     * 进入微信小程序
     *
     * @param applets  username, path
     */
    public static void wxApplets(WxApplets applets, OnPlayStatusLinsener linsener) {
        wxApiRegister();
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showCenterToastText(StringResolver.INSTANCE.getStringOrDefault(R.string.string_install_weixin_first, "请先安装微信", null));
            if (linsener != null) {
                linsener.onNotInstall("2");
            }
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = applets.getWechatUserName(); // 填小程序原始id
        req.path = applets.getWechatPath(); ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Debug builds open the test version of the mini program (type 1) and other builds open
        // the release version (type 0).
        req.miniprogramType = AppEnv.instance.isDebug() ? 1 : 0;// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req);
    }

    /**
     * 微信调起APP支付
     */
    public static void wxPay(WxPayUrl wxPayUrl) {
        wxApiRegister();
        WxPayUrl.Url myPayReq = wxPayUrl.getUrl();
        // The server's field names map onto the SDK request: mch_id becomes partnerId, and
        // prepay_id becomes prepayId.
        PayReq req = new PayReq();
        req.appId = myPayReq.getAppid();
        req.partnerId = myPayReq.getMch_id();
        req.prepayId = myPayReq.getPrepay_id();
        req.nonceStr = myPayReq.getNonce_str();
        req.timeStamp = myPayReq.getTimestamp();
        // The package value is fixed here, while wxPayJava takes it from the server response.
        req.packageValue = "Sign=WXPay";
        req.sign = myPayReq.getSign();

        // sendReq only passes the request to the WeChat app; the payment outcome is not returned
        // to this method.
        wxapi.sendReq(req);
    }

    /**
     * Builds the same PayReq as wxPay, but from a response with different field names, and takes
     * every field, including packageValue, from the server.
     */
    public static void wxPayJava(WxPayJavaUrl wxPayUrl) {
        wxApiRegister();
        WxPayJavaUrl.Url myPayReq = wxPayUrl.getUrl();
        PayReq req = new PayReq();
        req.appId = myPayReq.getAppid();
        req.partnerId = myPayReq.getPartnerid();
        req.prepayId = myPayReq.getPrepayid();
        req.nonceStr = myPayReq.getNoncestr();
        req.timeStamp = myPayReq.getTimestamp();
        req.packageValue = myPayReq.getPackageVal();
        req.sign = myPayReq.getSign();
        wxapi.sendReq(req);
    }

    /**
     * 打开微信客服，无法打开时返回true
     */
    public static boolean isOpenWxServer(String id, String url) {
        // wxInstall registers again, but that returns the same shared instance, so api and wxapi
        // are one object.
        IWXAPI api = wxApiRegister();
        if (!wxInstall()) {
            ToastUtils.showCenterToastText(StringResolver.INSTANCE.getStringOrDefault(R.string.string_install_weixin_first, "请先安装微信", null));
            // The return value is inverted: true means the chat could not be opened. The checks
            // run in order (installed, WeChat version, url, id), and the first one that fails
            // shows its toast and stops.
            return true;
        }
        int wxSdkVersion = api.getWXAppSupportAPI();
        // A WeChat app that reports a supported API level below this threshold is refused before
        // any request is built.
        if (wxSdkVersion < 671090490) {
            ToastUtils.showCenterToastText("微信版本过低，请升级到最新微信。");
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showCenterToastText("url为空");
            return true;
        }
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showCenterToastText("id为空");
            return true;
        }
        // Tracking runs only after every check has passed, just before the request is sent.
        AnalyticsTracker.trackContact("2");
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = id;
        req.url = url;
        api.sendReq(req);
        return false;
    }

    public static void aliPay(final Activity activity, String orderInfo, final OnAliPayListener listener) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on the background executor and
        // never on the calling thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception thrown while paying or parsing ends the task without calling the
                // listener.
                try {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(orderInfo, true);

                    // The raw result string is parsed only for its status code. "9000" means
                    // success, "8000" means the result is still being confirmed, and any other
                    // value, including null, counts as a failure.
                    PayResult aliPayResult = new PayResult(result);
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (listener != null) {
                        // With a null listener the payment still runs, but its outcome is not
                        // reported.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Each callback is posted to the activity's main looper so the
                            // listener can update UI directly.
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess();
                                }
                            });
                        } else {
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                new Handler(activity.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onConfirming("支付结果确认中");
                                    }
                                });
                            } else {
                                // 其他值就判断为支付失败
                                new Handler(activity.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFail("支付失败");
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Every method is called on the main thread, and at most one is called per aliPay request.
     */
    public static interface OnAliPayListener {
        void onSuccess();

        void onConfirming(String text);

        void onFail(String text);
    }
}
