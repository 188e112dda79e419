/*
 * Wraps three SharedPreferences files. "shareSquare" holds the first-launch flag and the logged-in
 * user, "sp_shareSquare" holds the guide and privacy-consent flags, and "shareSquareCommon" holds
 * free string pairs and the photo-page flag. The one-shot checks return true only on their first
 * call and flip the stored flag. saveUser keeps the user in AppConfig and as JSON. getSavedUser
 * prefers memory, then per-field keys, then that JSON.
 */
package com.veldelor.goods.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.JsonUtil;

import app.api.SiteApi;

public class UserPrefs {

    private static SharedPreferences getUserPrefs(Context context) {
        return context.getSharedPreferences("shareSquare", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getShareSquarePrefs(Context context) {
        return context.getSharedPreferences("sp_shareSquare", Context.MODE_PRIVATE);
    }

    //是否首次安装
    public static boolean isFirstStart(Context context) {
        SharedPreferences preferences = getUserPrefs(context);
        boolean first = preferences.getBoolean("firstStart", true);
        if (first) {
            preferences.edit().putBoolean("firstStart", false).apply();
        }
        return first;
    }

    private static final String NEW_GUIDE_ONE = "NEW_GUIDE_ONE";
    private static final String NEW_GUIDE_TWO = "NEW_GUIDE_TWO";

    /**
     * Same one-shot pattern as isFirstStart, kept in the "sp_shareSquare" file.
     */
    public static boolean isNewGuideOne(Context context) {
        SharedPreferences preferences = getShareSquarePrefs(context);
        boolean findFav = preferences.getBoolean(NEW_GUIDE_ONE, true);
        if (findFav) {
            preferences.edit().putBoolean(NEW_GUIDE_ONE, false).apply();
        }
        return findFav;
    }

    public static boolean isNewGuideTwo(Context context) {
        SharedPreferences preferences = getShareSquarePrefs(context);
        boolean giftInSold = preferences.getBoolean(NEW_GUIDE_TWO, true);
        if (giftInSold) {
            preferences.edit().putBoolean(NEW_GUIDE_TWO, false).apply();
        }
        return giftInSold;
    }

    private static SharedPreferences getCommonPrefs(Context context) {
        return context.getSharedPreferences("shareSquareCommon", Context.MODE_PRIVATE);
    }

    /**
     * A null context or an empty key makes this a no-op; getCommonString returns "" in the same
     * cases and for a missing key.
     */
    public static void putCommonString(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key))
            return;
        getCommonPrefs(context).edit().putString(key, value).apply();
    }

    public static String getCommonString(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key))
            return "";
        return getCommonPrefs(context).getString(key, "");
    }

    /**
     * These overloads fetch the application context themselves, so the application must already
     * exist.
     */
    public static void putCommonString(String key, String value) {
        Context context = AppApplication.getInstance().getApplicationContext();
        putCommonString(context, key, value);
    }

    public static String getCommonString(String key) {
        Context context = AppApplication.getInstance().getApplicationContext();
        return getCommonString(context, key);
    }

    //存储商品详情图片页第一次滑动
    private static final String productDetailPhotoFirstEnter = "productDetailPhotoFirstEnter";

    /**
     * Defaults to false, unlike the one-shot flags, which default to true.
     */
    public static boolean isPhotoFirstEnter(Context context) {
        return getCommonPrefs(context).getBoolean(productDetailPhotoFirstEnter, false);
    }

    public static void setPhotoFirstEnter(Context context, boolean first) {
        getCommonPrefs(context).edit().putBoolean(productDetailPhotoFirstEnter, first).apply();
    }

    private static final String AGREE_PRIVACYPROTOCOL = "app_privacy_protocol";

    public static boolean isPrivacyProtocolAgreed(Context context) {
        return getShareSquarePrefs(context).getBoolean(AGREE_PRIVACYPROTOCOL, false);
    }

    public static void setPrivacyProtocolAgreed(Context context) {
        getShareSquarePrefs(context).edit().putBoolean(AGREE_PRIVACYPROTOCOL, true).apply();
    }

    //重置隐私协议
    public static void resetPrivacyProtocol(Context context) {
        getShareSquarePrefs(context).edit().putBoolean(AGREE_PRIVACYPROTOCOL, false).apply();
    }

    /**
     * Logged in means an in-memory user with a positive id; stored data alone does not count.
     */
    public static boolean isLoggedIn() {
        return AppConfig.getUser() != null && AppConfig.getUser().getId() > 0;
    }

    /**
     * Users without a positive id are ignored. The per-field keys are wiped first because
     * getSavedUser prefers them over the JSON and would otherwise rebuild the previous user. The
     * bean goes into memory before the token upload and is then written as JSON under "userInfo".
     */
    public static void saveUser(Context context, UserBean bean) {
        if (bean != null && bean.getId() > 0) {
            clearUserData(context);
            bean.setAvatar(bean.getAvatar());
            AppConfig.setUser(bean);
            SiteApi.getInstance().uploadUmToken();
            String userInfo = JSON.toJSONString(bean);
            getUserPrefs(context).edit().putString("userInfo", userInfo).apply();
        }
    }

    /**
     * Example: after a restart the memory is empty. If the "userId" key is still 0, the user comes
     * from the "userInfo" JSON, or is null when that key is empty.
     */
    public static UserBean getSavedUser(Context context) {
        if (AppConfig.getUser() != null) {
            return AppConfig.getUser();
        }
        long userId = getUserId(context);
        if (userId > 0) {
            return buildUserBean(context, userId);
        }
        String userInfoStr = getUserPrefs(context).getString("userInfo", "");
        if (TextUtils.isEmpty(userInfoStr)) {
            return null;
        }
        return JsonUtil.fromJson(userInfoStr, UserBean.class);
    }

    public static long getUserId(Context context) {
        return getUserPrefs(context).getLong("userId", 0);
    }

    /**
     * Builds a bean from the per-field keys, defaulting to "", 0 or "0". The wallet float is
     * turned into text, so 12.5f becomes "12.5".
     */
    public static UserBean buildUserBean(Context context, long userId) {
        UserBean bean = new UserBean();
        bean.setId(userId);
        bean.setMobile(getUserPrefs(context).getString("mobile", ""));
        bean.setToken(getUserPrefs(context).getString("token", ""));
        bean.setAvatar(getUserPrefs(context).getString("avatar", ""));
        bean.setNickName(getUserPrefs(context).getString("nickName", ""));
        bean.setGender(getUserPrefs(context).getInt("gender", 0));
        bean.setPoint(getUserPrefs(context).getFloat("point", 0));
        bean.setGiftNum(getUserPrefs(context).getInt("giftNum", 0));
        bean.setGiftMoney(getUserPrefs(context).getFloat("giftMoney", 0));
        bean.setBirthday(getUserPrefs(context).getString("birthday", "0"));
        bean.setTransNum(getUserPrefs(context).getInt("transNum", 0));
        bean.setWallet(String.valueOf(getUserPrefs(context).getFloat("wallet", 0)));
        bean.setAuthority(getUserPrefs(context).getString("permission", "{}"));
        bean.setAuthority(getUserPrefs(context).getString("userAuth", ""));
        return bean;
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clearAllData(Context context) {
        // After the "shareSquare" file is cleared, isFirstStart sees the default again and
        // re-stores false. The two guide calls mark both guides as seen, so only the user data is
        // really reset.
        getUserPrefs(context).edit().clear().apply();
        isFirstStart(context);
        isNewGuideOne(context);
        isNewGuideTwo(context);
    }

    /**
     * 清除用户
     *
     * @param context
     */
    public static void clearUserData(Context context) {
        // Runs only when a positive "userId" is stored. It removes the per-field keys but leaves
        // the "userInfo" JSON, which saveUser overwrites right after calling this.
        if (getUserId(context) > 0) {
            getUserPrefs(context).edit().remove("userId").apply();
            getUserPrefs(context).edit().remove("mobile").apply();
            getUserPrefs(context).edit().remove("token").apply();
            getUserPrefs(context).edit().remove("avatar").apply();
            getUserPrefs(context).edit().remove("nickName").apply();
            getUserPrefs(context).edit().remove("gender").apply();
            getUserPrefs(context).edit().remove("point").apply();
            getUserPrefs(context).edit().remove("giftNum").apply();
            getUserPrefs(context).edit().remove("giftMoney").apply();
            getUserPrefs(context).edit().remove("birthday").apply();
            getUserPrefs(context).edit().remove("transNum").apply();
            getUserPrefs(context).edit().remove("wallet").apply();
            getUserPrefs(context).edit().remove("permission").apply();
            getUserPrefs(context).edit().remove("userType").apply();
        }
    }

}
