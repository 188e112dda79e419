package com.veldelor.goods.ui.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldelor.goods.app.AppApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the depreciation reminder banner show at most once a calendar day.
 */
public class RemindManager {
    private static final String KEY_LAST_DAY = "depreciate_remind_day";

    private static SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences("remind_manager", Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static boolean shouldShow() {
        return !today().equals(prefs().getString(KEY_LAST_DAY, null));
    }

    public static void recordShow() {
        prefs().edit().putString(KEY_LAST_DAY, today()).apply();
    }
}
