/*
 * Gives system bar heights in pixels and converts lengths between device pixels and Weex units,
 * with the screen width counted as 750 Weex units. The int and float overloads use the same ratio,
 * and the int versions truncate toward zero. When no WindowManager is returned, every converter
 * returns its input unchanged.
 */
package com.veldelor.goods.weex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class WeexSizeUtil {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Resources res = context.getResources();
            // A failed lookup leaves the id at 0, and getDimensionPixelSize then throws. The catch
            // below turns that into a result of 0.
            int hid = res.getIdentifier("status_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(hid);
        } catch (Exception e) {

        }
        return result;
    }

    public static int getNavHeight(Context context) {
        int result = 0;
        try {
            TypedValue typedValue = new TypedValue();
            // Returns 0 when the theme does not define actionBarSize. The resolved dimension is
            // converted to pixels with the current display metrics.
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                result = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * weex页面宽度
     */
    private static final int WEEX_WIDTH = 750;

    /**
     * @param nativePx 原生px尺寸
     * @return 返回weex尺寸
     */
    public static int natviePx2WeexSize(Context context, int nativePx) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            // With a width of 1500 px the ratio is 0.5, so 101 px becomes 50.5 and is truncated to
            // 50.
            float ratio = WEEX_WIDTH * 1.f / metrics.widthPixels;
            return (int) (nativePx * ratio);
        } else {
            return nativePx;
        }
    }

    /**
     * @param weexPx  weex尺寸
     * @return 返回物理尺寸
     */
    public static int weexSize2NativePx(Context context, int weexPx) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            // A weexPx of 375 gives a ratio of 0.5, so a 1080 px wide screen yields 540.
            float ratio = weexPx * 1.f / WEEX_WIDTH;
            return (int) (metrics.widthPixels * ratio);
        } else {
            return weexPx;
        }
    }

    /**
     * @param nativePx 原生px尺寸
     * @return 返回weex尺寸
     */
    public static float natviePx2WeexSize(Context context, float nativePx) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            float ratio = WEEX_WIDTH * 1.f / metrics.widthPixels;
            // Same ratio as the int overload, but nothing is truncated, so 101 px on a 1500 px
            // screen stays 50.5.
            return nativePx * ratio;
        } else {
            return nativePx;
        }
    }

    /**
     * @param weexPx  weex尺寸
     * @return 返回物理尺寸
     */
    public static float weexSize2NativePx(Context context, float weexPx) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            float ratio = weexPx * 1.f / WEEX_WIDTH;
            // Fractional Weex sizes keep their precision here: 375.5 on a 1500 px screen gives
            // 751.0.
            return metrics.widthPixels * ratio;
        } else {
            return weexPx;
        }
    }
}
