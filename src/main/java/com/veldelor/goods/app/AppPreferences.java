package com.veldelor.goods.app;

import android.content.Context;

import com.veldelor.goods.bean.UserBean;

/**
 * The names the older screens use for the app's stored settings; the settings themselves live in
 * {@link UserPrefs}. The photo guide flag is the "first slide on the product photos" flag.
 */
public class AppPreferences {

    public static boolean isLogin() {
        return UserPrefs.isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return UserPrefs.isLoggedIn();
    }

    public static void saveUser(Context context, UserBean user) {
        UserPrefs.saveUser(context, user);
    }

    public static String getString(String key) {
        return UserPrefs.getCommonString(key);
    }

    public static void putString(String key, String value) {
        UserPrefs.putCommonString(key, value);
    }

    public static void clearData(Context context) {
        UserPrefs.clearAllData(context);
    }

    public static boolean isPhotoGuideShown(Context context) {
        return UserPrefs.isPhotoFirstEnter(context);
    }

    public static void setPhotoGuideShown(Context context, boolean shown) {
        UserPrefs.setPhotoFirstEnter(context, shown);
    }
}
