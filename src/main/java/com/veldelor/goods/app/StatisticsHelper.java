package com.veldelor.goods.app;

/**
 * Events of the login, express, coupon and offline-package code, passed on to {@link AppTracker}
 * and {@link EventTracker}; the ones those do not name go out through {@link EventTracker#trackEvent}.
 */
public class StatisticsHelper {

    private static EventTracker.EventParamsBuilder params() {
        return EventTracker.EventParamsBuilder.create();
    }

    public static void flush() {
        AppTracker.flush();
    }

    public static void sendStatistics() {
        AppTracker.flush();
    }

    public static void onEvent(String event) {
        EventTracker.onEvent(event);
    }

    public static void onEvent(String event, String remark) {
        EventTracker.trackEvent(event, params().put("Remark", remark).build());
    }

    public static void recordEvent(String event, String remark) {
        onEvent(event, remark);
    }

    public static void recordPage(String pageName) {
        EventTracker.trackEvent("PageView", params().put("PageName", pageName).build());
    }

    public static void logMessage(String tag, String message) {
        onEvent(tag, message);
    }

    public static void reportError(String message) {
        EventTracker.trackEvent("AppError", params().put("Message", message).build());
    }

    public static void onLogin(String userID, String loginType) {
        AppTracker.trackLogin(userID, loginType);
    }

    public static void onLoginEvent(String userID, String loginType) {
        AppTracker.trackLogin(userID, loginType);
    }

    public static void onProfileSignIn(String userID, String loginType) {
        AppTracker.trackLogin(userID, loginType);
    }

    public static void trackLogin(String userID, String loginType) {
        AppTracker.trackLogin(userID, loginType);
    }

    /** After a sign-in: sends the logged-in user's profile. */
    public static void trackLogin() {
        AppTracker.updateUserProfile();
    }

    public static void onBindMobile() {
        EventTracker.trackEvent("BindMobile");
    }

    public static void onBindProductConfirm() {
        EventTracker.trackEvent("BindProductConfirm");
    }

    public static void trackBindClick() {
        EventTracker.trackEvent("BindCouponClick");
    }

    public static void trackCouponUse(Object source, String couponID, String couponName) {
        EventTracker.trackEvent("CouponUse", params()
                .put("CouponID", couponID)
                .put("CouponName", couponName)
                .build());
    }

    public static void trackClickEvent(String buttonName) {
        EventTracker.trackClickEvent(buttonName);
    }

    public static void trackSeriesClick(String pageName, String seriesName) {
        EventTracker.trackEvent("SeriesClick", params()
                .put("PageName", pageName)
                .put("SeriesName", seriesName)
                .build());
    }

    public static void trackBundleMd5(String md5) {
        EventTracker.trackEvent("BundleMd5", params().put("MD5", md5).build());
    }

    public static void reportWebCache(String result, String md5) {
        EventTracker.trackEvent("WebCacheUpdate", params()
                .put("Result", result)
                .put("MD5", md5)
                .build());
    }

    public static void reportCacheCode(String code) {
        EventTracker.trackEvent("WebCacheCode", params().put("Code", code).build());
    }
}
