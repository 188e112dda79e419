// Stand-in for the Aliyun SLS Android SDK's SLSLog: switches the SDK's own logcat output.
package com.aliyun.sls.android.sdk;

public class SLSLog {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
