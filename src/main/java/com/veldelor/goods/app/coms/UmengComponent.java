package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.PrivacyConfirmManager;
import com.veldelor.goods.util.LogUtils;
import thirdparty.ThirdPartyInitializer;

@Keep
public class UmengComponent  {

    public static void init() {
        LogUtils.logInfo("ZhierComponent", "UmengComponent init");

        // Social SDK setup is skipped while privacy confirmation is pending. Nothing here retries
        // it later.
        if(!PrivacyConfirmManager.Companion.needConfirm()){
            ThirdPartyInitializer.INSTANCE.init(AppApplication.getInstance());
        }
    }

}
