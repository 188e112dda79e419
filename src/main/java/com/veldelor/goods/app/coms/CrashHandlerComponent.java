package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import com.tencent.bugly.crashreport.CrashReport;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.LogUtils;

/**
 * Sets up crash collection (Bugly), which the app's handled-problem reports post to; the app id is
 * read from the manifest's BUGLY_APPID meta-data.
 */
@Keep
public class CrashHandlerComponent {

    public static void init() {
        LogUtils.logInfo("ZhierComponent", "CrashHandlerComponent init");
        CrashReport.initCrashReport(AppApplication.getInstance());
        CrashReportManager.INSTANCE.setCrashUserId();
    }

}
