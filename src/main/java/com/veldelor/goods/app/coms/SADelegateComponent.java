package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.LogUtils;

@Keep
public class SADelegateComponent {

    /**
     * Analytics setup runs unconditionally, unlike push and social init, which wait for privacy
     * confirmation.
     */
    public static void init() {
        LogUtils.logInfo("ZhierComponent", "SADelegateComponent init");
        //通用统计init
        AnalyticsTracker.init(AppApplication.getInstance());
    }
}
