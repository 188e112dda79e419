package com.veldelor.goods.app;

import com.veldelor.goods.bean.UserBean;

/**
 * The names some screens use for the signed-in user and the app config; the values themselves
 * live in AppConfig (in memory) and UserPrefs (stored).
 */
public final class UserManager {

    private UserManager() {
    }

    public static UserBean getUser() {
        return AppConfig.getUser();
    }

    public static UserBean getUserInfo() {
        return AppConfig.getUser();
    }

    public static void setUser(UserBean user) {
        AppConfig.setUser(user);
    }

    /** Keeps the user in memory and stores it. */
    public static void saveUser(UserBean user) {
        UserPrefs.saveUser(AppApplication.getInstance().getApplicationContext(), user);
    }

    public static String getToken() {
        return AppConfig.getToken();
    }

    public static BaseConfig getConfig() {
        return AppConfig.getBaseConfig();
    }

    public static void setBaseConfig(BaseConfig config) {
        AppConfig.setBaseConfig(config);
    }

    public static void applyConfig(BaseConfig config) {
        AppConfig.setBaseConfig(config);
    }

    public static void saveBaseConfig(BaseConfig config) {
        AppConfig.saveBaseConfig(config);
    }

    public static void saveConfig(BaseConfig config) {
        AppConfig.saveBaseConfig(config);
    }
}
