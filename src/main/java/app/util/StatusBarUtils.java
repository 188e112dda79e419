/*
 * Measures the action and status bars and sets status bar color, icon darkness and window
 * grayscale. setWindowStatusBarDark asks RomDetector which system variant is running. It then
 * tries a reflective vendor call for MIUI V6 or Flyme, or the flag path for old OPPO builds. If
 * that attempt returns false, or none applies, it falls back to the standard light-status-bar
 * flag. RomDetector caches its answer in a static field after the first lookup.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatusBarUtils {

    /**
     * 获取ActionBar高度
     */
    public static int getActionBarHeight(Context context) {
        // Resolves the theme's actionBarSize attribute and converts it to pixels. A theme without
        // the attribute, or any exception, leaves 0.
        int actionBarHeight = 0;
        try {
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        return actionBarHeight;
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Resources resources = context.getResources();
            // When the framework has no such dimen, getIdentifier gives 0 and the size lookup
            // throws; the exception is caught, so the result stays 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            result = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isNumeric(String str) {
        // matches() tests the whole string against zero or more digits: "123" and "" give true,
        // while "12a" and "-1" give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static boolean isOppoLegacy(){
        String brand = Build.BRAND;
        if(!TextUtils.isEmpty(brand)){
            // Lowercasing lets any case of the brand match, and only builds at API 22 or lower
            // count.
            brand = brand.toLowerCase();
        }
        return "oppo".equals(brand) && Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isVivoOrOppoLegacy(){
        String brand = Build.BRAND;
        if(!TextUtils.isEmpty(brand)){
            brand = brand.toLowerCase();
        }
        // The brand alone is not enough; the API level must also be 22 or lower.
        if("vivo".equals(brand) || "oppo".equals(brand)){
            return Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1;
        }
        return false;
    }



    /**
     * 设置window的魅族状态栏深浅色
     */
    private static boolean setMeizuDarkIcon(Window window, boolean darkIcon) {
        boolean result = false;
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // Reads the flag value from a framework field, then sets or clears that bit in the
            // window attributes' meizuFlags through reflection. If either field is missing, the
            // exception is logged and false sends the caller to the standard path.
            Class layoutParamsClazz = Class.forName("android.view.WindowManager$LayoutParams");
            Field darkField = layoutParamsClazz.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            int statusBarFlag = darkField.getInt(lp);
            Field field = layoutParamsClazz.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            int value = field.getInt(lp);
            if (darkIcon) {
                value |= statusBarFlag;
            } else {
                value &= ~statusBarFlag;
            }
            field.set(lp, value);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置window的小米状态栏深浅色
     */
    private static boolean setMiuiDarkIcon(Window window, boolean darkIcon) {
        boolean result = false;
        try {
            Class layoutParamsClazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field darkModeFlag = layoutParamsClazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlagVal = darkModeFlag.getInt(layoutParamsClazz);
            Class windowClazz = window.getClass();
            Method setExtraFlagsMeth = windowClazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With the mask set to the dark-mode bit,
            // passing the bit sets it and passing 0 clears it, leaving other extra flags
            // untouched.
            setExtraFlagsMeth.invoke(window, darkIcon ? darkModeFlagVal : 0, darkModeFlagVal);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static class RomDetector {
        private static final String sys_miui = "sys_miui";
        private static final String sys_flyme = "sys_flyme";
        private static final String sys_emui = "sys_emui";
        private static final String sys_default = "sys_default";

        /**
         * Empty means not yet detected. After the first getRomType call, it holds one of the four
         * constants above.
         */
        private static String cachedRom = "";

        static String getSystemProperty(String propName, String def) {
            String line = def;
            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getMethod("get", String.class, String.class);
                // Returns the property's value, or def when reflection fails, so callers compare
                // against the default they passed in.
                line = (String) get.invoke(systemProperties, propName, def);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return line;
        }

        public static String getRomType() {
            if (!TextUtils.isEmpty(cachedRom)) {
                return cachedRom;
            } else {
                // Any one of three MIUI properties marks a MIUI build, but only the version name
                // V6 yields sys_miui. A MIUI build reporting, say, V12 becomes sys_default and
                // later uses the standard flag path.
                if (!"unknown".equals(getSystemProperty("ro.miui.ui.version.code", "unknown"))
                        || !"unknown".equals(getSystemProperty("ro.miui.ui.version.name", "unknown"))
                        || !"unknown".equals(getSystemProperty("ro.miui.internal.storage", "unknown"))) {
                    String prop_ui = getSystemProperty("ro.miui.ui.version.name", "unknown");
                    if ("V6".equals(prop_ui)) {
                        cachedRom = sys_miui;
                    } else {
                        cachedRom = sys_default;
                    }
                } else {
                    String prop_ui = getSystemProperty("ro.build.display.id", "unknown");
                    // Flyme is recognised when the build display id contains flyme in any letter
                    // case.
                    if (prop_ui.toLowerCase().contains("flyme")) {
                        cachedRom = sys_flyme;
                    } else if (!"unknown".equals(getSystemProperty("ro.build.hw_emui_api_level", "unknown"))
                            || !"unknown".equals(getSystemProperty("ro.build.version.emui", "unknown"))
                            || !"unknown".equals(getSystemProperty("ro.config.hw_systemversion", "unknown"))) {
                        cachedRom = sys_emui;
                    } else {
                        cachedRom = sys_default;
                    }
                }

                return cachedRom;
            }
        }
    }

    private static boolean setDefaultDarkIcon(Window window, boolean darkIcon) {
        // For a dark icon, bit 0x00000010 is ORed in. Otherwise the mask is its complement, and
        // ANDing clears only that bit. Nothing here can fail, so the method always returns true.
        final int darkFlag = darkIcon ? 0x00000010 : ~0x00000010;
        final View decorView = window.getDecorView();
        int oldVis = decorView.getSystemUiVisibility();
        int newVis = darkIcon ? oldVis | darkFlag : oldVis & darkFlag;
        decorView.setSystemUiVisibility(newVis);
        return true;
    }

    /**
     * 设置window状态栏的颜色和深浅色主题
     * @param statusBarColor           状态栏色值
     */
    public static void setWindowStatusBarColor(Window againWindow, int statusBarColor, boolean statusBarDarkIcon) {
        if (againWindow == null ) return;
        int res = Build.VERSION.SDK_INT;
            // These flags let content lay out behind the status bar, whose color is set next.
            againWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            againWindow.setStatusBarColor(statusBarColor);

            // On API 23 and above with statusBarDarkIcon false, the visibility is replaced, not
            // ORed, with FULLSCREEN and LIGHT_STATUS_BAR. LAYOUT_STABLE from the earlier call is
            // therefore no longer set.
            if(res>=23){
                if(!statusBarDarkIcon){
                    againWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
    }

    /**
     * 设置activity状态栏的深浅色主题
     */
    public static void setStatusBarDark(boolean darkIcon, Activity activity) {
        if(activity==null){return;}
        setWindowStatusBarDark(darkIcon,activity.getWindow());
    }

    /**
     * 设置activity状态栏的深浅色主题
     */
    public static void setWindowStatusBarDark(boolean darkIcon, Window window) {
        boolean result = false;
        // For example, on an EMUI device at API 28 with darkIcon true, no vendor branch applies
        // and result stays false. The fallback then sets LAYOUT_STABLE and LIGHT_STATUS_BAR.
        String rom = RomDetector.getRomType();
        if (RomDetector.sys_miui.equals(rom)) {
            result = setMiuiDarkIcon(window, darkIcon);
        } else if (RomDetector.sys_flyme.equals(rom)) {
            result = setMeizuDarkIcon(window, darkIcon);
        } else {
            if (isOppoLegacy()) {
                //特殊处理OPPO
                result = setDefaultDarkIcon(window, darkIcon);
            } else {
                result = false;
            }
        }

        //其他系统，采用后续的方式修改
        if (!result) {
            View decorView = window.getDecorView();
            int ui = decorView.getSystemUiVisibility();
            // Existing visibility bits are kept. Only LAYOUT_STABLE is added and, from API 23, the
            // light-status-bar bit is set or cleared, which draws the icons dark or light.
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkIcon) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            decorView.setSystemUiVisibility(ui);
        }

    }

    public static void setWindowGrayscale(Window activity) {
        //最顶层View更改
        View view = activity.getDecorView();
        //核心代码,实际是利用ColorMatrix实现
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every color to gray. The hardware layer draws the whole decor view
        // through this paint, so every child in the window appears in gray.
        cm.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(colorFilter);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


}
