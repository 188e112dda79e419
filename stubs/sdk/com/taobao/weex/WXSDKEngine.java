// Stand-in for the Weex SDK's com.taobao.weex.WXSDKEngine. There is no JS engine here: it keeps
// the configuration, the registered modules and components, and the custom options, so that
// start-up runs; nothing is rendered.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> MODULES = new HashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new HashMap<>();
    private static final Map<String, String> OPTIONS = new HashMap<>();
    private static boolean initialized;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean registerModule(String name, Class<?> moduleClass, boolean global) throws WXException {
        if (name == null || moduleClass == null) throw new WXException("module name and class are required");
        MODULES.put(name, moduleClass);
        return true;
    }

    /** The class registered under a module name, which the engine makes for a page that calls it; null if none. */
    public static Class<?> getModuleClass(String name) {
        return MODULES.get(name);
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) throw new WXException("component type and class are required");
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static void addCustomOptions(String key, String value) {
        OPTIONS.put(key, value);
    }
}
