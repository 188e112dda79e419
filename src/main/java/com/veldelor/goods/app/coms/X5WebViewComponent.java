package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.util.LogUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

@Keep
public class X5WebViewComponent {

    /**
     * Starts X5 setup and then forces the system WebView right away, without waiting for the init
     * callbacks.
     */
    public static void init() {
        LogUtils.logInfo("ZhierComponent", "X5WebViewComponent init");

        //初始化 X5 环境
        QbSdk.initX5Environment(AppApplication.getInstance(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                // WebView content debugging follows AppEnv's debug flag and is set once the core
                // init finishes.
                WebView.setWebContentsDebuggingEnabled(AppEnv.INSTANCE.isDebug());
            }
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
            }
        });
        //强制使用系统 WebView
        QbSdk.forceSysWebView();
    }

}
