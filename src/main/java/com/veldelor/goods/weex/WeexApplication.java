/*
 * Sets up the Weex SDK through a lazily created singleton. weexInit stores the caller's component,
 * module and config maps, then init applies the environment options, initializes the engine with
 * the image and URI adapters, and registers the components and modules. Each registration failure
 * is printed and that entry is skipped, so the remaining entries still register. The static
 * getApplication exposes the stored Application.
 */
package com.veldelor.goods.weex;

import android.app.Application;

import com.veldelor.goods.weex.adapter.WeexImageAdapter;
import com.veldelor.goods.weex.adapter.WeexUriAdapter;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.Map;

public class WeexApplication {

    private static WeexApplication intance;
    private Application application;
    private Map<String, Class<?>> components;
    private Map<String, WXModuleRegister> moduleRegisters;
    private Map<String, Object> extraConfig;

    // 单例模式
    private WeexApplication(){}

    public static Application getApplication() {
        // Returns null until weexInit has run.
        return intance == null ? null : intance.application;
    }

    private void init(Application application){
        this.application = application;
        // The debug flags and custom options are applied before WXSDKEngine.initialize is called.
        initEnv();
        WXSDKEngine.initialize(application,new InitConfig.Builder()
                .setImgAdapter(new WeexImageAdapter())
                .setURIAdapter(new WeexUriAdapter())
                .build());

        registerComponents();
        registerModules();
    }

    private void initDebugEnvironment(boolean isOpenDebug,boolean isRemote,String host){
        if (!"DEBUG_SERVER_HOST".equals(host)) {
            WXEnvironment.sDebugServerConnectable = isOpenDebug;
            WXEnvironment.sRemoteDebugMode = isRemote;
            WXEnvironment.sRemoteDebugProxyUrl = "ws://" + host + ":8088/debugProxy/native";
        }
    }

    private void initEnv(){
        if (extraConfig != null && !extraConfig.isEmpty()) {
            try {
                // The unboxing cast throws when "isDebug" is absent or is not a Boolean. The empty
                // catch then also skips copying every custom option below.
                boolean isDebug = (boolean) extraConfig.get("isDebug");
                WXEnvironment.setOpenDebugLog(isDebug);
                WXEnvironment.setApkDebugable(isDebug);
                // Every entry, including isDebug, is passed to the engine as a String.valueOf
                // string.
                for (String key: extraConfig.keySet()) {
                    WXSDKEngine.addCustomOptions(key,String.valueOf(extraConfig.get(key)));
                }
            }catch (Exception e){}
        }
    }

    private void registerComponents() {
        if (components == null || components.isEmpty()) return;
        for (String name : components.keySet()) {
            Object component = components.get(name);
            try {
                // The raw cast accepts any value type; a WXException is printed and the loop moves
                // on to the next name.
                WXSDKEngine.registerComponent(name, (Class)component);
            } catch (WXException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerModules() {
        if (moduleRegisters == null || moduleRegisters.isEmpty()) return;
        for (String name : moduleRegisters.keySet()) {
            WXModuleRegister register = moduleRegisters.get(name);
            try {
                WXSDKEngine.registerModule(name,register.getModuleClass(),register.isGlobal());
            } catch (WXException e) {
                e.printStackTrace();
            }
        }
    }

    public static void resetConfigData(String key,String value){
        try{
            // Changes one engine option; any exception is dropped silently.
            WXSDKEngine.addCustomOptions(key,value);
        }catch (Exception e){}
    }

    public static void weexInit(Application application, Map<String, Class<?>> components, Map<String, WXModuleRegister> moduleRegisters,Map<String, Object> extraConfig){
        // A repeat call reuses the instance, replaces all three maps and runs init again.
        if (intance == null) intance = new WeexApplication();
        intance.components = components;
        intance.moduleRegisters = moduleRegisters;
        intance.extraConfig = extraConfig;
        intance.init(application);
    }
}
