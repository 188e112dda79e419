package com.veldelor.goods.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;

import com.veldelor.goods.ui.activity.SearchProductActivity;

/**
 * Same conversions and backgrounds as {@link DensityUtils} under the names other callers use, plus
 * the app version and opening the search page.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return DensityUtils.dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtils.dp2px(context, (float) dp);
    }

    public static int dp(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dp(Context context, int dp) {
        return DensityUtils.dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dp2px(context, (float) dp);
    }

    public static int floatDpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static float dpToPxF(Context context, float dp) {
        return DensityUtils.dp2pxFloat(context, dp);
    }

    public static int getTextWidth(Paint paint, String text) {
        return DensityUtils.getTextWidth(paint, text);
    }

    public static GradientDrawable createShapeDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return DensityUtils.createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createBackground(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return DensityUtils.createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createRoundBackground(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return DensityUtils.createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createRoundDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return DensityUtils.createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createRoundRectDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return DensityUtils.createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable getRoundDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return DensityUtils.createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable roundBackground(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return DensityUtils.createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable roundRectDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return DensityUtils.createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static void copyText(Context context, String text, String toast) {
        DensityUtils.copyText(context, text, toast);
    }

    public static void copyToClipboard(Context context, String text) {
        DensityUtils.copyText(context, text);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** Opens the search page with the given "param" bundle; noAnimation suppresses its transition. */
    public static void startSearchActivity(Context context, Bundle bundle, boolean noAnimation) {
        Intent intent = new Intent(context, SearchProductActivity.class);
        if (bundle != null) intent.putExtra("param", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (noAnimation) intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public static void openSearch(Context context, Bundle bundle, boolean noAnimation) {
        startSearchActivity(context, bundle, noAnimation);
    }
}
