/*
 * Static helpers for window chrome: the pixel sizes of the action bar and the status bar, and the
 * color of status bar icons and text. setStatusBarStyle uses SystemHelper to read system
 * properties by reflection and caches which build family the device belongs to. It then tries the
 * matching vendor-specific reflective call, and if there is no branch or it fails, it uses the
 * platform light-status-bar flag on API 23 and up. setStatusBar separately makes the layout extend
 * under the status bar and sets its color.
 */
package com.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于获取状态栏高度、导航栏高度和设置状态栏样式
 */
public class SystemUI {
    /**
     * 获取actionBarSize对应的像素高度
     */
    public static int getNavHeight(Context context) {
        // Returns 0 when the theme lacks the attribute or any exception occurs. With resolveRefs
        // true, a reference is followed, so tv.data holds the packed dimension that
        // complexToDimensionPixelSize converts to pixels.
        try {
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {}

        return 0;
    }

    /** 获取状态栏高度*/
    public static int getStatusBarHeight(Context context) {
        try {
            Resources res = context.getResources();
            // getIdentifier returns 0 if no such framework dimen exists; getDimensionPixelSize
            // then throws, and the catch turns that into 0.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            return res.getDimensionPixelSize(resourceId);
        } catch (Exception e) {}

        return 0;
    }


    private static class SystemHelper {
        private static final String KEY_MIUI_VERSION_CODE       = "ro.miui.ui.version.code";
        private static final String KEY_MIUI_VERSION_NAME       = "ro.miui.ui.version.name";
        private static final String KEY_MIUI_INTERNAL_STORAGE   = "ro.miui.internal.storage";
        private static final String KEY_EMUI_API_LEVEL          = "ro.build.hw_emui_api_level";
        private static final String KEY_EMUI_VERSION            = "ro.build.version.emui";
        private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.config.hw_systemversion";
        private static final String KEY_VIVO = "ro.vivo.os.version";

        private static final String SYS_EMUI = "sys_emui";
        private static final String SYS_MIUI = "sys_miui";
        private static final String SYS_FLYME = "sys_flyme";
        private static final String SYS_DEFAULT = "sys_default";
        private static final String UNKNOWN = "unknown";

        /**
         * Stays empty until getSystem first runs. Every result is a non-empty constant, so
         * detection runs once per process.
         */
        private static String sCurSystem = "";
        /**
         * Calls the hidden static SystemProperties.get(key, default) by reflection; invoke ignores
         * the receiver for a static method. On any of the caught reflection failures the default
         * is returned, which is why callers treat UNKNOWN as absent.
         */
        static String getProperty(String property, String defaultValue) {
            String value = defaultValue;
            try {
                Class clz = Class.forName("android.os.SystemProperties");
                Method method = clz.getMethod("get", String.class, String.class);
                value = (String)method.invoke(clz, property, defaultValue);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return value;
        }

        public static String getSystem() {
            if (!TextUtils.isEmpty(sCurSystem)) {
                return sCurSystem;
            }

            String system = "";
            // Order matters. If any of the three SYS_MIUI keys is present, the result is SYS_MIUI
            // only when the version name is exactly V6, and otherwise SYS_DEFAULT, with no later
            // checks. After that, the display id is searched for flyme, then the three SYS_EMUI
            // keys are checked.
            if (!UNKNOWN.equals(getProperty(KEY_MIUI_VERSION_CODE, UNKNOWN))
                    || !UNKNOWN.equals(getProperty(KEY_MIUI_VERSION_NAME, UNKNOWN))
                    || !UNKNOWN.equals(getProperty(KEY_MIUI_INTERNAL_STORAGE, UNKNOWN))) {
                system = "V6".equals(getProperty(KEY_MIUI_VERSION_NAME, UNKNOWN)) ? SYS_MIUI : SYS_DEFAULT;
            } else if (getProperty("ro.build.display.id", UNKNOWN).toLowerCase().contains("flyme")) {
                system = SYS_FLYME;
            } else if (!UNKNOWN.equals(getProperty(KEY_EMUI_API_LEVEL, UNKNOWN))
                    || !UNKNOWN.equals(getProperty(KEY_EMUI_VERSION, UNKNOWN))
                    || !UNKNOWN.equals(getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, UNKNOWN))) {
                system = SYS_EMUI;
            } else {
                system = SYS_DEFAULT;
            }

            sCurSystem = system;

            return system;
        }
    }

    /**
     * Compares the lowercased brand; true only for that brand on API 22 or lower.
     */
    public static boolean isOppoV5() {
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            brand = brand.toLowerCase();
        }
        return "oppo".equals(brand)
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
    /**
     * Same test, accepting either of the two brand strings.
     */
    public static boolean isOpppOrVivoV5() {
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            brand = brand.toLowerCase();
        }
        return ("vivo".equals(brand) || "oppo".equals(brand))
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * 设置状态栏字体图标样式
     */
    private static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        // Reads the bit from the constant field of LayoutParams, then sets or clears it in the
        // private meizuFlags field of the window's current attributes. It returns true only if
        // every reflective step succeeds, so a missing field sends the caller to its fallback.
        boolean result = false;
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Class clz = Class.forName("android.view.WindowManager$LayoutParams");
            Field darkFlag = clz.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            int bit = darkFlag.getInt(lp);

            Field flag = clz.getDeclaredField("meizuFlags");
            flag.setAccessible(true);
            int value = flag.getInt(lp);
            if (dark) {
                flag.set(lp, value | bit);
            } else {
                flag.set(lp, value & (~bit));
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置状态栏字体图标样式
     */
    private static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        try {
            int darkModeFlag = 0;
            // setExtraFlags(value, mask) changes only the bits in mask. Passing darkModeFlag as
            // the mask, with either darkModeFlag or 0 as the value, sets or clears that single
            // bit.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);

            Class clz = window.getClass();
            Method method = clz.getMethod("setExtraFlags", int.class, int.class);
            method.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * OPPO 5.x版本兼容
     */
    private static boolean setOPPOStatusTextColor(Window window, boolean isDarkIcon) {
        // The light case uses the complement of 0x10, so the AND clears only that bit and keeps
        // the rest. Example: 0x510 becomes 0x500 for light, and 0x500 becomes 0x510 for dark. The
        // method always returns true, so this branch never reaches the fallback.
        int flag = isDarkIcon ? 0x00000010 : 0xFFFFFFEF;//通知栏icon颜色更改
        View decorView = window.getDecorView();
        int oldVis = decorView.getSystemUiVisibility();
        int newVis = isDarkIcon ? oldVis | flag : oldVis & flag;
        decorView.setSystemUiVisibility(newVis);
        return true;
    }

    /**
     * 设置状态栏样式
     */
    public static void setStatusBar(Window window, int color, boolean dark) {
        if(window == null) {
            return ;
        }
        int version = Build.VERSION.SDK_INT;
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//布局延伸到状态栏下
        window.setStatusBarColor(color);//设置状态栏背景颜色
        // 设置状态栏icon和text的颜色,true为暗色,false为亮色
        if(version >= Build.VERSION_CODES.M){//适配安卓6.0系统,设置状态栏icon和text的颜色
            // Here the visibility is replaced, not combined. With dark false on API 23 and up, it
            // ends with the light-status-bar and layout-fullscreen flags and without the
            // LAYOUT_STABLE flag set just above.
            if(!dark){//当状态栏为亮色时才需要设置为暗色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置为暗色
            }
        }
    }
    //设置statusBar的样式，Meizu/Miui/Android6.0/Oppo V5
    public static void setStatusBarStyle(boolean isDark,Activity activity) {
        if (activity == null) {
            return;
        }
        setStatusBarStyle(isDark, activity.getWindow());
    }
    public static void setStatusBarStyle(boolean isDark,Window window) {
        // SYS_EMUI and SYS_DEFAULT builds have no branch except the brand test, so they normally
        // use the platform flags below. The SYS_MIUI and SYS_FLYME branches fall back only when
        // reflection fails.
        String system = SystemHelper.getSystem();
        boolean isSet = false;
        if (SystemHelper.SYS_MIUI.equals(system)) {
            isSet = setMiuiStatusBarDarkMode(window, isDark);
        } else if (SystemHelper.SYS_FLYME.equals(system)) {
            isSet = setMeizuStatusBarDarkIcon(window, isDark);
        } else if (SystemUI.isOppoV5())  {
            isSet = setOPPOStatusTextColor(window, isDark);
        } else {
            isSet = false;
        }

        if (!isSet) {
            // Keeps the existing flags and adds LAYOUT_STABLE. On API 23 and up, isDark true sets
            // the light-status-bar flag and false clears it. This is the opposite sense to
            // setStatusBar, where dark false sets that flag. Below API 23 only LAYOUT_STABLE
            // changes.
            View decorView = window.getDecorView();
            int ui = decorView.getSystemUiVisibility();
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isDark) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            decorView.setSystemUiVisibility(ui);
        }

    }

}
