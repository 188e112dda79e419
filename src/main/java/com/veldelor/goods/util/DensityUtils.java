package com.veldelor.goods.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.Toast;

/**
 * dp/px conversion, rounded backgrounds, text width, clipboard and dialing. Several names stand
 * for the same operation because the callers were written against different copies of it.
 */
public class DensityUtils {
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /** Reads the screen density again (after a configuration change). */
    public static void refresh() {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        float d = context != null ? context.getResources().getDisplayMetrics().density : density;
        return (int) (dp * d + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : (int) (24 * density + 0.5f);
    }

    public static int getTextWidth(Paint paint, String text) {
        if (paint == null || text == null) return 0;
        return (int) Math.ceil(paint.measureText(text));
    }

    /** A rectangle filled with bgColor, corners of radiusDp, and a strokeDp border of strokeColor. */
    public static GradientDrawable createShapeDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(bgColor);
        drawable.setCornerRadius(dp2pxFloat(context, radiusDp));
        if (strokeDp > 0) {
            drawable.setStroke(dp2px(context, strokeDp), strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createBackground(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createRoundBackground(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createRoundDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createRoundRectDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createRoundedBackground(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createRoundedDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createShape(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable createStrokeDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable getRoundRectDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    public static GradientDrawable getStrokeDrawable(Context context, int bgColor, float radiusDp, float strokeDp, int strokeColor) {
        return createShapeDrawable(context, bgColor, radiusDp, strokeDp, strokeColor);
    }

    /** Puts the text on the clipboard and says so. */
    public static void copyText(Context context, String text) {
        copyText(context, text, "复制成功");
    }

    public static void copyText(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    public static void copy(Context context, String text) {
        copyText(context, text);
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    public static void d(Context context, String text) {
        copyText(context, text);
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callHotline(Context context, String phone) {
        callPhone(context, phone);
    }
}
