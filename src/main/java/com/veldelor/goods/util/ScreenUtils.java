/*
 * Static helpers for screen geometry: navigation bar presence and height, status bar height, and
 * the long and short screen sides. Screen sides and status bar height are cached in static fields
 * after the first success, so later calls return those first values for the life of the process.
 * Framework values come from resource lookups in the android package, and for system properties
 * and internal dimensions from reflection whose failures fall back silently.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {

    /**
     * 是否有底部导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The framework's config_showNavigationBar bool gives the starting value; an id of 0 means
        // it is absent and the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // When set, the qemu.hw.mainkeys property overrides it: 1 gives false and 0 gives
            // true. Any other value, or a reflection failure, keeps the resource value.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Either getter fills both fields together, so one call caches both sides; 0 means not yet
     * measured.
     */
    private static int screenLongSide;
    private static int screenShortSide;
    /**
     * 获取屏幕尺寸（长边）
     */
    public static int getScreenLongSide(Context context) {
        try {
            if (screenLongSide == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On API 30 and up the maximum window bounds are used. Taking min and max
                        // makes the result independent of orientation, e.g. 2400 by 1080 gives
                        // short 1080 and long 2400.
                        Rect bounds = context.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds();
                        screenShortSide = Math.min(bounds.width(), bounds.height());
                        screenLongSide = Math.max(bounds.width(), bounds.height());
                    }
                }
                // Falls back to display metrics when the bounds path did not run or gave no
                // positive size.
                if (screenLongSide <= 0) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    screenShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    screenLongSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
            }
            return screenLongSide;
        } catch (Exception e) {
            // On failure returns whatever is cached, which is 0 if nothing was measured.
            return screenLongSide;
        }
    }

    /**
     * 获取屏幕尺寸（短边）
     */
    public static int getScreenShortSide(Context context) {
        try {
            if (screenShortSide == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 安卓版本 >= 6.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {// 安卓版本 >= 11.0
                        Rect bounds = context.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds();
                        screenShortSide = Math.min(bounds.width(), bounds.height());
                        screenLongSide = Math.max(bounds.width(), bounds.height());
                    }
                }
                if (screenShortSide <= 0) {// 未获取成功
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    screenShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    screenLongSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
            }
            return screenShortSide;
        } catch (Exception e) {
            return screenShortSide;
        }
    }

    private static int statusBarHeight;

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Only a positive result is cached, so a failed lookup is retried on the next call.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        try {
            final String statusBarDimenClazz = "com.android.internal.R$dimen";
            Class<?> clazz = Class.forName(statusBarDimenClazz);
            Object r = clazz.newInstance();
            final String statusBarField = "status_bar_height";
            Field field = clazz.getField(statusBarField);
            // The internal R$dimen field holds a resource id, which is resolved to pixels through
            // the caller's resources.
            int resourceId = Integer.parseInt(field.get(r).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return statusBarHeight;
    }
}
