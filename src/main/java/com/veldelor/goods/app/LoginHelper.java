package com.veldelor.goods.app;

import android.content.Context;

import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.LoginUtil;

/**
 * The names some screens use for the login state, the stored user, the common string settings
 * and the way to the login screen; the work is done by UserPrefs and LoginUtil.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    public static boolean isLogin() {
        return UserPrefs.isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return UserPrefs.isLoggedIn();
    }

    public static UserBean getUser(Context context) {
        return UserPrefs.getSavedUser(context);
    }

    public static void saveUser(Context context, UserBean user) {
        UserPrefs.saveUser(context, user);
    }

    public static void saveUserInfo(Context context, UserBean user) {
        UserPrefs.saveUser(context, user);
    }

    public static String getString(String key) {
        return UserPrefs.getCommonString(key);
    }

    public static String getString(Context context, String key) {
        return UserPrefs.getCommonString(context, key);
    }

    public static void putString(String key, String value) {
        UserPrefs.putCommonString(key, value);
    }

    public static void putString(Context context, String key, String value) {
        UserPrefs.putCommonString(context, key, value);
    }

    /** Opens the login screen; halfWeChatLogin picks the half-screen WeChat login. */
    public static void goLogin(boolean halfWeChatLogin) {
        LoginUtil.goToLogin(halfWeChatLogin);
    }

    public static void toLogin(boolean halfWeChatLogin) {
        LoginUtil.goToLogin(halfWeChatLogin);
    }

    public static void goToLogin(boolean halfWeChatLogin) {
        LoginUtil.goToLogin(halfWeChatLogin);
    }
}
