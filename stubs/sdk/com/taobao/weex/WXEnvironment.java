// Stand-in for the Weex SDK's com.taobao.weex.WXEnvironment: the engine's settings and the
// application it runs in.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static boolean sDebugServerConnectable;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";
    static Application sApplication;
    private static boolean openDebugLog;
    private static boolean apkDebuggable;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setOpenDebugLog(boolean open) {
        openDebugLog = open;
    }

    public static void setApkDebugable(boolean debuggable) {
        apkDebuggable = debuggable;
    }

    public static boolean isApkDebugable() {
        return apkDebuggable;
    }
}
