/*
 * Lets Weex pages set status-bar text colour and query a device check. setStatusBarStyle asks
 * SystemHelper.getSystem which path to take. SYS_FLYME and SYS_MIUI use window flags set through
 * reflection, builds matching isOppoV5 use a decor-view flag, and the rest use the platform
 * light-status-bar flag. If a reflection path fails, it falls back to the platform flag. Detection
 * results are cached in a static field.
 */
package com.veldelor.goods.weex.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util.StatusBarUtils;

/**
 * 系统辅助模块
 */

public class WXSystemModule extends WXModule {
    public static final boolean singleInstance = true;
    public static final String NAME = "system";


    /**
     * Runs on the UI thread. It does nothing when the Weex context is not an Activity.
     */
    @JSMethod(uiThread = true)
    public void setStatusBarStyle(boolean isLight) {
        Activity activity = getActivity();
        if (activity == null) return;
        modifyTextColor(activity.getWindow(), isLight);
    }

    @JSMethod(uiThread = true)
    public void isVivoOrOppoV5(JSCallback callback) {
        if (callback == null) {
            return;
        }
        // A null callback returns early. Otherwise the callback receives the StatusBarUtils result
        // once.
        callback.invoke(StatusBarUtils.isVivoOrOppoLegacy());
    }

    private Activity getActivity() {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }


    /**
     * @param bLightColor 修改状态栏字体颜色
     */
    private void modifyTextColor(Window window, boolean bLightColor) {
        // isCommonMode records whether the platform-flag fallback must run after the
        // system-specific attempt.
        String mSys = SystemHelper.getSystem();
        boolean isCommonMode = false;
        // SYS_EMUI and SYS_DEFAULT both fall into the default branch.
        switch (mSys) {
            case SystemHelper.SYS_FLYME:
                isCommonMode = !setMeizuStatusBarDarkIcon(window, bLightColor);
                break;
            case SystemHelper.SYS_MIUI:
                isCommonMode = !setMiuiStatusBarDarkMode(window, bLightColor);
                break;
            default:
                if (isOppoV5()) {
                    isCommonMode = !setOPPOStatusTextColor(window, bLightColor);
                } else {
                    isCommonMode = true;
                }
                break;
        }
        // The fallback always adds SYSTEM_UI_FLAG_LAYOUT_STABLE. The light-status-bar flag is set
        // or cleared only on API 23 (M) and above. Below M, only the stable flag changes.
        if (isCommonMode) {
            View decorView = window.getDecorView();
            int flag = decorView.getSystemUiVisibility();
            // 保持布局稳定
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (bLightColor) {
                    flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flag = flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            decorView.setSystemUiVisibility(flag);
        }
    }

    /**
     * 设置魅族状态栏图标颜色
     *
     * @param dark true->黑, false->白
     * @return boolean 是否设置成功
     */
    private boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        // Reads a static bit and a per-window flags field from LayoutParams by reflection, sets or
        // clears that bit, and writes the attributes back. If a field is absent, the exception is
        // caught and false triggers the fallback.
        boolean result = false;
        try {
            WindowManager.LayoutParams e = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(e);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(e, value);
            window.setAttributes(e);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @return true->is v5 version oppo
     */
    public static boolean isOppoV5() {
        String manufacturer = Build.BRAND;
        if (!TextUtils.isEmpty(manufacturer)) {
            manufacturer = manufacturer.toLowerCase();
        }
        return "oppo".equals(manufacturer) && Build.VERSION.SDK_INT <= 22;
    }

    /**
     * Calls setExtraFlags(value, mask) with the dark-mode flag as the mask and either the flag or
     * 0 as the value, so only that bit is set or cleared.
     */
    private boolean setMiuiStatusBarDarkMode(Window window, boolean darkMode) {
        boolean result = false;
        try {
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //设置或清除状态栏深色模式标志
            extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always returns true, so the fallback never runs on this path. When dark is true the constant
     * is ORed in; otherwise the visibility is ANDed with its complement, which clears that bit.
     */
    private boolean setOPPOStatusTextColor(Window window, boolean dark) {
        int flag = dark ? 0x00000010 : ~0x00000010;
        View decorView = window.getDecorView();
        int vis = decorView.getSystemUiVisibility();
        vis = dark ? (vis | flag) : (vis & flag);
        decorView.setSystemUiVisibility(vis);
        return true;
    }

    /**
     * Detects the system by reading system properties through reflection. The first answer is kept
     * in sCurSystem for the life of the process.
     */
    private static class SystemHelper {
        private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
        private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
        private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
        private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
        private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
        private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.config.hw_systemversion";

        private static final String SYS_MIUI = "sys_miui";
        private static final String SYS_EMUI = "sys_emui";
        private static final String SYS_FLYME = "sys_flyme";
        private static final String SYS_DEFAULT = "sys_default";
        private static final String UNKNOWN = "unknown";
        private static String sCurSystem = "";

        /**
         * Returns defaultValue when the SystemProperties class or its get method cannot be reached
         * or the call fails.
         */
        static String getProperty(String property, String defaultValue) {
            String value = defaultValue;
            try {
                Class<?> clz = Class.forName("android.os.SystemProperties");
                Method method = clz.getMethod("get", String.class, String.class);
                value = (String) method.invoke(clz, property, defaultValue);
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

            // An empty sCurSystem means detection has not run yet. Once set, it is returned
            // without reading properties again.
            if (!TextUtils.isEmpty(sCurSystem)) {
                return sCurSystem;
            }

            String flymeVer = getProperty("ro.build.display.id", UNKNOWN);
            String sys = null;

            // MIUI counts as present if any of the three keys is set. Only version name "V6"
            // yields SYS_MIUI, and any other version yields SYS_DEFAULT.
            if (UNKNOWN.equals(getProperty(KEY_MIUI_VERSION_CODE, UNKNOWN))
                    && UNKNOWN.equals(getProperty(KEY_MIUI_VERSION_NAME, UNKNOWN))
                    && UNKNOWN.equals(getProperty(KEY_MIUI_INTERNAL_STORAGE, UNKNOWN))) {

                // The display id is matched case-insensitively, so "Flyme 6" gives SYS_FLYME.
                if (flymeVer.toLowerCase().contains("flyme")) {
                    sys = SYS_FLYME;
                } else {
                    // The EMUI keys only separate SYS_EMUI from SYS_DEFAULT, and modifyTextColor
                    // treats both the same.
                    if (UNKNOWN.equals(getProperty(KEY_EMUI_API_LEVEL, UNKNOWN)) &&
                            UNKNOWN.equals(getProperty(KEY_EMUI_VERSION, UNKNOWN)) &&
                            UNKNOWN.equals(getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, UNKNOWN))) {
                        sys = SYS_DEFAULT;
                    } else {
                        sys = SYS_EMUI;
                    }

                }
            } else {
                String miuiVer = getProperty(KEY_MIUI_VERSION_NAME, UNKNOWN);
                if ("V6".equals(miuiVer)) {
                    sys = SYS_MIUI;
                } else {
                    sys = SYS_DEFAULT;
                }
            }
            sCurSystem = sys;
            return sys;
        }

    }
}
