package com.veldelor.goods.app.coms;

import app.push.PushNotifyManager;

import androidx.annotation.Keep;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.PrivacyConfirmManager;
import com.veldelor.goods.util.LogUtils;

@Keep
public class PushComponent {

    /**
     * Push starts only when live is enabled and no privacy confirmation is pending. Otherwise this
     * call does nothing and nothing here retries it.
     */
    public static void init() {
        LogUtils.logInfo("ZhierComponent", "JPushComponent init");
        if(ChannelChecker.INSTANCE.isLiveEnabled()){
            if(!PrivacyConfirmManager.Companion.needConfirm()){
                PushNotifyManager.initPush(AppApplication.getInstance());
            }
        }
    }
}
