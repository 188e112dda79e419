/*
 * Runs application-wide startup and holds process-wide static state that screens read and write,
 * such as the current user that LoginActivity sets and MainActivity displays. onCreate configures
 * push and the social platforms first, then resolves a download directory, measures the screen,
 * loads the saved account and config, and initialises RedPointTip.
 */
package com.veldelor.goods;

import android.os.Environment;
import androidx.multidex.MultiDexApplication;
import android.util.Log;

import com.veldelor.goods.bean.Config;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.common.FileUtil;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.common.RedPointTip;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends MultiDexApplication {

    public static User sUser;
    public static Config sConfig;
    public static int returnType = 0;

    public static int sWidthPix;
    public static int sHeightPix;
    public static int sWidthDp;
    /**
     * sWidthDp divides pixels by density: 1080 px at density 3.0 gives 360.
     */
    public static float sScale;
    @Override
    public void onCreate() {

        super.onCreate();
        setAuthParam();
        // A failure here is only logged, leaving Global.sFileDir unchanged while startup
        // continues.
        try {
            Global.sFileDir = FileUtil.getDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "share2").getAbsolutePath();
            Log.w("FileDir", Global.sFileDir);
        } catch (Exception e) {
            Global.errorLog(e);
        }

        sScale = getResources().getDisplayMetrics().density;
        sWidthPix = getResources().getDisplayMetrics().widthPixels;
        sHeightPix = getResources().getDisplayMetrics().heightPixels;
        sWidthDp = (int) (sWidthPix / sScale);

        sUser = UserManager.loadAccount(this);
        sConfig = UserManager.getConfig(this);

        RedPointTip.init(this);
    }

    /**
     * Starts the push agent, sets PushAgent.DEBUG and logs a failed enable; it also registers the
     * WeChat, Sina Weibo and QQ credentials that UMShareAPI uses for the OAuth login in
     * LoginActivity.
     */
    private void setAuthParam() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        PushAgent.DEBUG = true;
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w("PushAgent", "enable failed: " + code + " " + message);
            }
        });

        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        //QQ zone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

}
