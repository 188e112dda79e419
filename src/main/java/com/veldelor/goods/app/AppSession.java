package com.veldelor.goods.app;

import android.content.pm.PackageManager;

/**
 * Facts of the running app session the login screens ask about.
 */
public class AppSession {

    public static final AppSession INSTANCE = new AppSession();

    private AppSession() {
    }

    /** WeChat login is offered only when the WeChat app is installed. */
    public boolean isWeChatLoginEnabled() {
        try {
            AppApplication.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
