package com.veldelor.goods.app;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

/**
 * Early WebView set-up, before any WebView is made: since Android 9 each process that uses a
 * WebView needs its own data folder, so processes other than the main one get a suffix named
 * after them.
 */
public class WebViewInitializer {

    private static boolean done;

    public static void init() {
        if (done) return;
        done = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        AppApplication app = AppApplication.getInstance();
        if (app == null) return;
        String process = Application.getProcessName();
        if (process != null && !process.equals(app.getPackageName())) {
            try {
                WebView.setDataDirectorySuffix(process.replace(':', '_'));
            } catch (IllegalStateException e) {
                // A WebView was already made in this process; the default folder stays.
            }
        }
    }
}
