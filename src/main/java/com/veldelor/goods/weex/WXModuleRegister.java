/*
 * Mutable holder that pairs a module name with its class and a global flag. WeexApplication reads
 * the class and the flag to register each entry with the Weex engine.
 */
package com.veldelor.goods.weex;

public class WXModuleRegister {

    private String name;
    private Class<?> moduleClass;
    /**
     * Passed unchanged as the third argument of WXSDKEngine.registerModule.
     */
    private boolean global;

    public WXModuleRegister(String name, Class<?> moduleClass, boolean global){
        this.name = name;
        this.moduleClass = moduleClass;
        this.global = global;
    }

    public Class<?> getModuleClass() {
        return moduleClass;
    }

    public String getName() {
        return name;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setModuleClass(Class<?> moduleClass) {
        this.moduleClass = moduleClass;
    }

    public void setName(String name) {
        this.name = name;
    }
}
