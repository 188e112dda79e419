/*
 * Reads the display's initial density from the window manager service through hidden framework
 * classes by reflection. applyDefaultDensity then writes that value into a context's resource
 * configuration.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;

import java.lang.reflect.Method;

public class DisplayDensityUtils {

    public static int getInitialDensity() {
        try {
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method wmsGetMethod = wmgClass.getMethod("getWindowManagerService");
            wmsGetMethod.setAccessible(true);
            // getWindowManagerService is static, so the receiver argument is ignored.
            Object wms = wmsGetMethod.invoke(wmgClass);
            Method getIdd = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            getIdd.setAccessible(true);
            return (int) getIdd.invoke(wms, Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure, including a missing class or method, yields -1, which
            // applyDefaultDensity treats as no value.
            return -1;
        }
    }

    /**
     * Runs only above API 23. A failed lookup leaves the density as it is.
     */
    public static void applyDefaultDensity(Context context){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Configuration configuration = context.getResources().getConfiguration();
            int density = DisplayDensityUtils.getInitialDensity();
            if (density <= 0) return;
            configuration.densityDpi = density;
            // updateConfiguration applies the changed density to this context's Resources, so
            // later dimension lookups use it.
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }
}
