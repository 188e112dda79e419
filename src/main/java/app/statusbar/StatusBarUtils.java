/*
 * Adjusts the status bar's colour and icon style on stock Android and on several vendor builds.
 * setWindowStatusBarDarkMode asks RomDetector which build is running and tries the matching vendor
 * hook. It falls back to standard system UI visibility flags when no hook applies or the hook
 * fails. RomDetector reads system properties by reflection and keeps its answer in a static field,
 * so later calls reuse the first result.
 */
package app.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils
{
    // Detects the vendor ROM from system properties and caches the result
    private static class RomDetector
    {

        /**
         * Empty means the type has not been detected yet; getRomType stores one of its non-empty
         * type strings here on every path.
         */
        private static String romType = "";


        /**
         * Reads a system property by calling the hidden android.os.SystemProperties.get(key,
         * default) through reflection. The class object is passed as the receiver, which a static
         * method ignores. Each of the four caught failures is printed and turns into defaultValue.
         */
        static String getSystemProperty(String key, String defaultValue)
        {
            try
            {
                Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = propertiesClass.getMethod("get", String.class, String.class);
                return (String) getMethod.invoke(propertiesClass, key, defaultValue);
            }
            catch (ClassNotFoundException classNotFoundException)
            {
                classNotFoundException.printStackTrace();
                return defaultValue;
            }
            catch (NoSuchMethodException noSuchMethodException)
            {
                noSuchMethodException.printStackTrace();
                return defaultValue;
            }
            catch (IllegalAccessException illegalAccessException)
            {
                illegalAccessException.printStackTrace();
                return defaultValue;
            }
            catch (InvocationTargetException invocationTargetException)
            {
                invocationTargetException.printStackTrace();
                return defaultValue;
            }
        }

        public static String getRomType()
        {
            if (!TextUtils.isEmpty(romType))
            {
                return romType;
            }
            String type;
            // A build counts as MIUI if any of three properties differs from the "unknown"
            // default. The checks run in the order MIUI, Flyme, EMUI, and the first match wins.
            if (!"unknown".equals(getSystemProperty("ro.miui.ui.version.code", "unknown")) || !"unknown".equals(getSystemProperty("ro.miui.ui.version.name", "unknown")) || !"unknown".equals(getSystemProperty("ro.miui.internal.storage", "unknown")))
            {
                // Only a version name of exactly V6 yields sys_miui. Any other MIUI build, such as
                // one reporting V12, falls to sys_default and so to the generic flags.
                if ("V6".equals(getSystemProperty("ro.miui.ui.version.name", "unknown")))
                {
                    type = "sys_miui";
                } else
                {
                    type = "sys_default";
                }
            } else
            if (getSystemProperty("ro.build.display.id", "unknown").toLowerCase().contains("flyme"))
            {
                type = "sys_flyme";
            } else
            if (!"unknown".equals(getSystemProperty("ro.build.hw_emui_api_level", "unknown")) || !"unknown".equals(getSystemProperty("ro.build.version.emui", "unknown")) || !"unknown".equals(getSystemProperty("ro.config.hw_systemversion", "unknown")))
            {
                // sys_emui is detected, but setWindowStatusBarDarkMode has no EMUI branch, so
                // these builds use the generic flags.
                type = "sys_emui";
            } else
            {
                type = "sys_default";
            }
            romType = type;
            return romType;
        }
    }


    public StatusBarUtils()
    {
    }

    /**
     * Looks up the framework's status_bar_height dimension by name. If that dimension is missing,
     * the lookup gets id 0, getDimensionPixelSize throws, and the method returns 0.
     */
    public static int getStatusBarHeight(Context context)
    {
        try
        {
            Resources resources = context.getResources();
            return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        }
        catch (Exception exception)
        {
            return 0;
        }
    }

    /**
     * True only for the brand oppo, in any letter case, on API 22 or lower. An empty or null brand
     * skips lowercasing and never matches.
     */
    public static boolean isOppoLegacyDevice()
    {
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand))
        {
            brand = brand.toLowerCase();
        }
        return "oppo".equals(brand) && android.os.Build.VERSION.SDK_INT <= 22;
    }

    /**
     * Sets or clears the vendor's dark-icon bit inside the private meizuFlags field of the
     * window's layout attributes; the bit's value is read from a vendor constant. Any reflection
     * failure returns false, so the caller falls back to the generic flags.
     */
    private static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark)
    {
        WindowManager.LayoutParams attributes = window.getAttributes();
        try
        {
            Class<?> layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
            int darkIconFlag = layoutParamsClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(attributes);
            Field meizuFlagsField = layoutParamsClass.getDeclaredField("meizuFlags");
            meizuFlagsField.setAccessible(true);
            int meizuFlags = meizuFlagsField.getInt(attributes);
            if (dark)
            {
                meizuFlagsField.set(attributes, meizuFlags | darkIconFlag);
            } else
            {
                meizuFlagsField.set(attributes, ~darkIconFlag & meizuFlags);
            }
            return true;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
    }

    private static boolean setMiuiStatusBarDarkIcon(Window window, boolean dark)
    {
        try
        {
            int value = 0;
            // The dark-mode flag value comes from a vendor class, and setExtraFlags is looked up
            // on the runtime window class; if either lookup fails, the method returns false.
            Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
            Class<?> windowClass = window.getClass();
            Class<?>[] parameterTypes = new Class<?>[2];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            Method method = windowClass.getMethod("setExtraFlags", parameterTypes);
            if (dark)
            {
                value = darkModeFlag;
            }
            // setExtraFlags gets a value and a mask of darkModeFlag, so only the dark mode bit
            // changes: it is set when dark and cleared with 0 otherwise.
            method.invoke(window, value, darkModeFlag);
            return true;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * -17 is the bitwise complement of 16, so the light case clears exactly that bit while the
     * dark case sets it, keeping every other visibility flag. The method returns true on every
     * path, so the generic path never runs for these devices.
     */
    private static boolean setOppoStatusBarDarkIcon(Window window, boolean dark)
    {
        int i;
        if (dark)
        {
            i = 16;
        } else
        {
            i = -17;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(dark ? flags | i : flags & i);
        return true;
    }

    /**
     * Ignores a null window. The flags end up as LAYOUT_STABLE and LAYOUT_FULLSCREEN. The
     * exception is API 23 and later with dark false, where they become LAYOUT_FULLSCREEN and
     * LIGHT_STATUS_BAR. Either way, any other visibility flags the decor view had are replaced.
     */
    public static void setStatusBarColor(Window window, int color, boolean dark)
    {
        if (window == null)
        {
            return;
        }
        // Content is laid out under the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(color);
        if (android.os.Build.VERSION.SDK_INT >= 23 && !dark)
        {
            // This replaces the flags set above, so LAYOUT_STABLE is dropped in this case.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return;
        }
    }

    public static void setWindowStatusBarDarkMode(boolean dark, Window window)
    {
        // Vendor specific handling first; the generic flags are used when it is unavailable or fails
        String romType = RomDetector.getRomType();
        boolean handled;
        // Only one hook is tried: MIUI and Flyme are chosen by ROM type, and the Oppo check runs
        // only when neither of them matched.
        if ("sys_miui".equals(romType))
        {
            handled = setMiuiStatusBarDarkIcon(window, dark);
        } else
        if ("sys_flyme".equals(romType))
        {
            handled = setMeizuStatusBarDarkIcon(window, dark);
        } else
        if (isOppoLegacyDevice())
        {
            handled = setOppoStatusBarDarkIcon(window, dark);
        } else
        {
            handled = false;
        }
        if (handled)
        {
            return;
        }
        View view = window.getDecorView();
        // LAYOUT_STABLE is always added to the current flags.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | view.getSystemUiVisibility();
        int newFlags = flags;
        if (android.os.Build.VERSION.SDK_INT >= 23)
        {
            if (dark)
            {
                // The complement clears only the light status bar bit. Below API 23 only the
                // stable flag is applied.
                newFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | flags;
            } else
            {
                newFlags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        // Written back on every API level, so below 23 the call still adds the stable flag.
        view.setSystemUiVisibility(newFlags);
    }

    /**
     * Does nothing for a null activity; otherwise it applies the same handling to the activity's
     * window.
     */
    public static void setActivityStatusBarDarkMode(boolean dark, Activity activity)
    {
        if (activity == null)
        {
            return;
        } else
        {
            setWindowStatusBarDarkMode(dark, activity.getWindow());
            return;
        }
    }
}
