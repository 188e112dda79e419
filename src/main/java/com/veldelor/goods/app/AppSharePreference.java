/*
 * Stores the user's profile and some one-time flags in two SharedPreferences files: the user file
 * holds each UserBean field under its own key together with the first-start flag, and the app file
 * holds the two guide flags and free string keys. saveUser writes a bean field by field and sets
 * AppConfig.user, and getUser builds a new bean from the same keys. cleanUser wipes the user file
 * and then marks the flags as seen again. The flag methods are read-and-consume: the first call
 * returns true and stores false.
 */
package com.veldelor.goods.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldelor.goods.bean.UserBean;

/**
 * SharePreference
 *
 */
public class AppSharePreference {

    /**
     * The user file also holds the first-start flag, so the clear() in cleanUser wipes that flag
     * along with the profile.
     */
    private static final String USER_CONFIG = "shareSquare";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_MOBILE = "mobile";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_AVATAR = "avatar";
    private static final String KEY_USER_NICKNAME = "nickName";
    private static final String KEY_USER_GENDER = "gender";
    private static final String KEY_USER_POINT = "point";
    private static final String KEY_USER_GIFTNUM = "giftNum";
    private static final String KEY_USER_GIFTMONEY = "giftMoney";
    private static final String KEY_USER_TRANS_NUM = "transNum";
    private static final String KEY_USER_WALLET = "wallet";
    private static final String KEY_USER_PERMISSION = "permission";
    private static final String KEY_USER_BIRTHDAY = "birthday";
    private static final String KEY_FIRST_START = "firstStart";

    /**
     * The guide flags and free keys live in this separate file, which cleanUser's clear() does not
     * touch.
     */
    private static final String APP_CONFIG = "sp_shareSquare";
    private static final String NEW_GUIDE_ONE = "NEW_GUIDE_ONE";
    private static final String NEW_GUIDE_TWO = "NEW_GUIDE_TWO";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
    }

    public static void saveUserId(Context context, long userId) {
        SharedPreferences sp = getSP(context);
        // apply() updates memory at once and writes to disk in the background. Each save method
        // opens its own edit, so saveUser makes thirteen separate apply() calls.
        sp.edit().putLong(KEY_USER_ID, userId).apply();
    }

    public static void saveUserMobile(Context context, String mobile) {
        SharedPreferences sp = getSP(context);
        sp.edit().putString(KEY_USER_MOBILE, mobile).apply();
    }

    public static void saveUserToken(Context context, String token) {
        SharedPreferences sp = getSP(context);
        sp.edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static void saveUserAvatar(Context context, String avatar) {
        SharedPreferences sp = getSP(context);
        sp.edit().putString(KEY_USER_AVATAR, avatar).apply();
    }

    public static void saveUserNickname(Context context, String nickname) {
        SharedPreferences sp = getSP(context);
        sp.edit().putString(KEY_USER_NICKNAME, nickname).apply();
    }

    public static void saveUserGender(Context context, int gender) {
        SharedPreferences sp = getSP(context);
        sp.edit().putInt(KEY_USER_GENDER, gender).apply();
    }

    public static void saveUserPoint(Context context, float point) {
        SharedPreferences sp = getSP(context);
        sp.edit().putFloat(KEY_USER_POINT, point).apply();
    }

    public static void saveUserGiftNum(Context context, int giftNum) {
        SharedPreferences sp = getSP(context);
        sp.edit().putInt(KEY_USER_GIFTNUM, giftNum).apply();
    }

    public static void saveUserGiftMoney(Context context, float giftMoney) {
        SharedPreferences sp = getSP(context);
        sp.edit().putFloat(KEY_USER_GIFTMONEY, giftMoney).apply();
    }

    public static void saveUserBirthday(Context context, String birthday) {
        SharedPreferences sp = getSP(context);
        sp.edit().putString(KEY_USER_BIRTHDAY, birthday).apply();
    }

    public static void saveUserTransNum(Context context, int transNum) {
        SharedPreferences sp = getSP(context);
        sp.edit().putInt(KEY_USER_TRANS_NUM, transNum).apply();
    }

    public static void saveUserWallet(Context context, String wallet) {
        SharedPreferences sp = getSP(context);
        sp.edit().putString(KEY_USER_WALLET, wallet).apply();
    }

    public static void saveUserPermission(Context context, String permission) {
        SharedPreferences sp = getSP(context);
        sp.edit().putString(KEY_USER_PERMISSION, permission).apply();
    }

    public static long getUserId(Context context) {
        return getSP(context).getLong(KEY_USER_ID, 0L);
    }

    public static String getUserMobile(Context context) {
        return getSP(context).getString(KEY_USER_MOBILE, "");
    }

    public static String getUserToken(Context context) {
        return getSP(context).getString(KEY_USER_TOKEN, "");
    }

    public static String getUserAvatar(Context context) {
        return getSP(context).getString(KEY_USER_AVATAR, "");
    }

    public static String getUserNickname(Context context) {
        return getSP(context).getString(KEY_USER_NICKNAME, "");
    }

    public static int getUserGender(Context context) {
        return getSP(context).getInt(KEY_USER_GENDER, 0);
    }

    public static float getUserPoint(Context context) {
        return getSP(context).getFloat(KEY_USER_POINT, 0);
    }

    public static int getUserGiftNum(Context context) {
        return getSP(context).getInt(KEY_USER_GIFTNUM, 0);
    }

    public static float getUserGiftMoney(Context context) {
        return getSP(context).getFloat(KEY_USER_GIFTMONEY, 0);
    }

    public static String getUserBirthday(Context context) {
        // Birthday and wallet default to null, unlike the other strings, which default to "", and
        // permission defaults to "{}".
        return getSP(context).getString(KEY_USER_BIRTHDAY, null);
    }

    public static int getUserTransNum(Context context) {
        return getSP(context).getInt(KEY_USER_TRANS_NUM, 0);
    }

    public static String getUserWallet(Context context) {
        return getSP(context).getString(KEY_USER_WALLET, null);
    }

    public static String getUserPermission(Context context) {
        return getSP(context).getString(KEY_USER_PERMISSION, "{}");
    }


    public static void saveUser(Context context, UserBean user) {
        // A null user or an id of 0 or less is ignored: nothing is stored and AppConfig.user is
        // left unchanged.
        if (user == null || user.getId() <= 0) {
            return;
        }
        // Rewrites the avatar on the passed bean itself through baseConfig.getImageUrl before
        // saving. This needs AppConfig.baseConfig to be non-null, which AppInit.initConfig sets to
        // a default.
        user.setAvatar(AppConfig.baseConfig.getImageUrl(user.getAvatar()));
        // Memory is updated before the preference writes, so AppConfig.user is current even while
        // the writes are still pending.
        AppConfig.user = user;
        saveUserId(context, user.getId());
        saveUserMobile(context, user.getMobile());
        saveUserToken(context, user.getToken());
        saveUserAvatar(context, user.getAvatar());
        saveUserNickname(context, user.getNickName());
        saveUserGender(context, user.getGender());

        saveUserPoint(context, user.getPoint());
        saveUserGiftNum(context, user.getGiftNum());
        saveUserGiftMoney(context, user.getGiftMoney());
        saveUserBirthday(context, user.getBirthday());

        saveUserTransNum(context, user.getTransNum());
        saveUserWallet(context, user.getWallet());

        saveUserPermission(context, user.getAuthority());
    }

    public static UserBean getUser(Context context) {
        UserBean user = null;
        long userId = getUserId(context);
        // An unset id reads back as 0, so nothing saved means a null result; this matches
        // saveUser's refusal to store ids of 0 or less.
        if (userId > 0) {
            user = new UserBean();
            user.setId(userId);
            user.setMobile(getUserMobile(context));
            user.setToken(getUserToken(context));
            user.setAvatar(getUserAvatar(context));
            user.setNickName(getUserNickname(context));
            user.setGender(getUserGender(context));
            user.setPoint(getUserPoint(context));
            user.setGiftNum(getUserGiftNum(context));
            user.setGiftMoney(getUserGiftMoney(context));
            user.setBirthday(getUserBirthday(context));
            user.setTransNum(getUserTransNum(context));
            user.setWallet(getUserWallet(context));
            user.setAuthority(getUserPermission(context));
        }
        return user;
    }

    public static void cleanUser(Context context) {
        SharedPreferences sp = getSP(context);
        sp.edit().clear().apply();
        // After the clear, the flag reads as its default true and is written back as false, with
        // the result thrown away, so a later isFirstStart returns false even after a logout.
        isFirstStart(context);
        // 新手引导
        isShowingGuideOne(context);
        isShowingGuideTwo(context);
    }

    public static boolean isFirstStart(Context context) {
        SharedPreferences sp = getSP(context);
        // For example, on a fresh install the first call returns true and stores false, and every
        // later call returns false until the user file is cleared.
        boolean isFirst = sp.getBoolean(KEY_FIRST_START, true);
        if (isFirst) {
            sp.edit().putBoolean(KEY_FIRST_START, false).apply();
        }
        return isFirst;
    }

    public static boolean checkUserLogin() {
        // Same test as AppConfig.isLoggedIn: a non-null user with a positive id.
        return AppConfig.user != null && AppConfig.user.getId() > 0;
    }

    private static SharedPreferences getAppSP(Context context) {
        return context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * 展示第一次新手引导
     */
    public static boolean isShowingGuideOne(Context context) {
        SharedPreferences sp = getAppSP(context);
        boolean isFirst = sp.getBoolean(NEW_GUIDE_ONE, true);
        if (isFirst) {
            sp.edit().putBoolean(NEW_GUIDE_ONE, false).apply();
        }
        return isFirst;
    }

    /**
     * 展示第二次新手引导
     */
    /**
     * A plain string value in the app file, read with the application context.
     */
    public static String getKey(String key) {
        // Uses the application instance as the context, so no caller context is needed; a missing
        // key returns "".
        return getAppSP(AppApplication.getInstance()).getString(key, "");
    }

    public static void setKey(String key, String value) {
        getAppSP(AppApplication.getInstance()).edit().putString(key, value).apply();
    }

    /**
     * Same read-and-consume pattern as isShowingGuideOne, on its own flag in the app file.
     */
    public static boolean isShowingGuideTwo(Context context) {
        SharedPreferences sp = getAppSP(context);
        boolean isFirst = sp.getBoolean(NEW_GUIDE_TWO, true);
        if (isFirst) {
            sp.edit().putBoolean(NEW_GUIDE_TWO, false).apply();
        }
        return isFirst;
    }
}
