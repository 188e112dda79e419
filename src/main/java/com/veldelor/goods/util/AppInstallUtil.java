package com.veldelor.goods.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldelor.goods.app.ActivityStack;

import toast.ToastUtil;

/**
 * The app's own install: its page in the app market, installing a downloaded update, and leaving
 * the app.
 */
public class AppInstallUtil {

    /** Opens this app's page in the app market; without a market app, nothing opens. */
    public static void openAppStore(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("未找到应用市场");
        }
    }

    public static void openAppMarket(Activity activity) {
        openAppStore(activity);
    }

    /** Starts the system installer for the update that AppUpdateUtil downloaded. */
    public static void install(Context context) {
        if (context == null) return;
        AppUpdateUtil.installApk(context);
    }

    /** Closes every page and ends the app. */
    public static void exitApp(Activity activity) {
        ActivityStack.getInstance().exitApp(activity);
    }
}
