/*
 * Holds a fixed list of named backend environments, each bundling six service base URLs and a
 * signature salt, and switches the app between them. setDevelopEnv saves the chosen bean in
 * CacheManager under "env_dev". getDevelopEnv, getEnvName and getSchema read it back into the
 * static currentEnv. applyEnv then copies the bean's values into AppConfig and rewrites matching
 * hosts inside WebUrls strings. That rewrite finds the old hosts through AppConfig's current
 * values, so it must run before those fields are reassigned.
 */
package com.veldelor.goods.app;

import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 开发环境管理
 */

public class DevelopEnv {

    /**
     * Filled once by the static block below, with the production entry first.
     */
    public final static List<DevelopEnvBean> ENVS = new ArrayList<>();

    /**
     * Stays true until applyEnv finds a saved environment whose name differs from
     * DEFAULT_ENV_NAME.
     */
    public static boolean useProdEnv = true;//正式环境

    /**
     * applyEnv compares against this name, and getEnvName returns it outside debug builds.
     */
    public static String DEFAULT_ENV_NAME = "prod";

    static {
        // Each entry takes the environment name, six base URLs and a signature salt, in the order
        // used throughout this list.
        ENVS.add(new DevelopEnvBean(
                DEFAULT_ENV_NAME,
                "https://api.market.example",
                "https://acs.market.example",
                "https://m.market.example",
                "https://act.market.example",
                "https://mix.market.example",
                "https://gwapi-v2.market.example",
                "<PROD_SIGNATURE_SALT>"));

        ENVS.add(new DevelopEnvBean(
                "t",
                "https://t-api.market.example",
                "http://t-acs.market.example",
                "https://t-m.market.example",
                "https://t-act.market.example",
                "https://t-mix.market.example",
                "https://t-gwapi-v2.market.example",
                "<TEST_SIGNATURE_SALT>"));

        ENVS.add(new DevelopEnvBean(
                "beta2",
                "http://beta2-api.market-dev.example",
                "http://beta2-acs.market-dev.example",
                "http://beta2-m.market-dev.example",
                "http://beta2-act.market-dev.example",
                "http://beta2-mix.market-dev.example",
                "http://beta2-gwapi-v2.market-dev.example",
                "<TEST_SIGNATURE_SALT>"));

        ENVS.add(new DevelopEnvBean(
                "r-istio",
                "https://r-istio-api.market.example",
                "http://r-istio-acs.market.example",
                "https://r-istio-m.market.example",
                "https://r-istio-act.market.example",
                "https://r-istio-mix.market.example",
                "https://r-istio-gwapi-v2.market.example",
                "<TEST_SIGNATURE_SALT>"));

        ENVS.add(new DevelopEnvBean(
                "hashaki",
                "http://hashaki-api.market-dev.example",
                "http://hashaki-acs.market-dev.example",
                "http://hashaki-m.market-dev.example",
                "http://hashaki-act.market-dev.example",
                "http://hashaki-mix.market-dev.example",
                "http://hashaki-gwapi-v2.market-dev.example",
                "<TEST_SIGNATURE_SALT>"));

        ENVS.add(new DevelopEnvBean(
                "pressure",
                "http://pressure-api.market-dev.example",
                "http://pressure-acs.market-dev.example",
                "http://pressure-m.market-dev.example",
                "http://pressure-act.market-dev.example",
                "http://pressure-mix.market-dev.example",
                "http://pressure-gwapi-v2.market-dev.example",
                "<TEST_SIGNATURE_SALT>"));

        ENVS.add(new DevelopEnvBean(
                "newjava",
                "http://newjava-api.market-dev.example",
                "http://newjava-acs.market-dev.example",
                "http://newjava-m.market-dev.example",
                "http://newjava-act.market-dev.example",
                "http://newjava-mix.market-dev.example",
                "http://newjava-gwapi-v2.market-dev.example",
                "<TEST_SIGNATURE_SALT>"));

        ENVS.add(new DevelopEnvBean(
                "lemonade",
                "http://lemonade-api.market-dev.example",
                "http://lemonade-acs.market-dev.example",
                "http://lemonade-m.market-dev.example",
                "http://lemonade-act.market-dev.example",
                "http://lemonade-mix.market-dev.example",
                "http://lemonade-gwapi-v2.market-dev.example",
                "<TEST_SIGNATURE_SALT>"));

        ENVS.add(new DevelopEnvBean(
                "benchmark",
                "https://benchmark-api.market.example",
                "https://benchmark-acs.market.example",
                "https://benchmark-m.market.example",
                "https://benchmark-act.market.example",
                "https://benchmark-mix.market.example",
                "https://benchmark-gwapi-v2.market.example",
                "<TEST_SIGNATURE_SALT>"));
    }

    /**
     * Cache of the chosen environment, loaded lazily from CacheManager by the getters.
     */
    private static DevelopEnvBean currentEnv = null;

    /**
     * A null env is ignored. The schema is stored on the passed bean itself, and the callback runs
     * only after the cache write succeeds. If the write throws, currentEnv is already switched but
     * onCompleted is not called.
     */
    public static void setDevelopEnv(DevelopEnvBean env, String schema, EnvCallback onCompleted) {
        if (env == null) {
            return;
        }
        currentEnv = env;
        currentEnv.setSchema(schema);
        try {
            CacheManager.getInstance().put("env_dev", currentEnv);
            if (onCompleted != null) {
                onCompleted.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the in-memory choice first, then the cached one. The result is null when nothing was
     * saved or the read or cast fails.
     */
    public static DevelopEnvBean getDevelopEnv() {
        if (currentEnv != null) {
            return currentEnv;
        }
        try {
            currentEnv = (DevelopEnvBean) CacheManager.getInstance().get("env_dev");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentEnv;
    }

    /**
     * Outside debug builds this always returns DEFAULT_ENV_NAME. In debug it returns the current
     * or cached name, and the default stays when nothing is cached, because the null dereference
     * is caught.
     */
    public static String getEnvName() {
        String defaultEnv = DEFAULT_ENV_NAME;
        if (AppEnv.INSTANCE.isDebug()) {
            if (currentEnv != null) {
                defaultEnv = currentEnv.getEnvName();
            } else {
                try {
                    currentEnv = (DevelopEnvBean) CacheManager.getInstance().get("env_dev");
                    defaultEnv = currentEnv.getEnvName();
                } catch (Exception e) {
                }
            }
        }
        return defaultEnv;
    }

    /**
     * Returns "" when no environment is in memory or cache.
     */
    public static String getSchema() {
        if (currentEnv == null) {
            currentEnv = getDevelopEnv();
        }
        return currentEnv != null ? currentEnv.getSchema() : "";
    }

    /**
     * Applies the environment saved under "env_dev", in every build. With no saved environment,
     * the URLs and flags are left unchanged.
     */
    public static void applyEnv() {
        currentEnv = getDevelopEnv();
        if (currentEnv == null) {
            return;
        }
        // Any saved name other than DEFAULT_ENV_NAME counts as non-production.
        if (DEFAULT_ENV_NAME.equals(currentEnv.getEnvName())) {
            useProdEnv = true;
        } else {
            useProdEnv = false;
        }

        // Runs while AppConfig still holds the old web, mix and act bases, which it searches for
        // in the WebUrls values.
        replaceUrlHosts(currentEnv.getHtmlUrl(),
                currentEnv.getActUrl(),
                currentEnv.getShareMixUrl());

        AppConfig.apiUrl = currentEnv.getApiUrl();

        AppConfig.acsUrl = currentEnv.getNewApiUrl();

        AppConfig.webUrl = currentEnv.getHtmlUrl();

        AppConfig.mixUrl = currentEnv.getShareMixUrl();

        AppConfig.actUrl = currentEnv.getActUrl();

        // The one gateway value serves as both the gateway URL and the mmServerHost.
        AppConfig.gatewayUrl = currentEnv.getGapi();
        AppConfig.mmServerHost = currentEnv.getGapi();
        AppConfig.signatureSalt = currentEnv.getxValue();
        LogUtils.logInfo("AppEnv", "env:" + currentEnv.getEnvName());
        LogUtils.logInfo("AppEnv", "apiUrl:" + AppConfig.apiUrl);
        LogUtils.logInfo("AppEnv", "newApiUrl:" + AppConfig.acsUrl);
        LogUtils.logInfo("AppEnv", "shareBaseUrl:" + AppConfig.webUrl);
        LogUtils.logInfo("AppEnv", "shareMixUrl:" + AppConfig.mixUrl);
        LogUtils.logInfo("AppEnv", "actBaseUrl:" + AppConfig.actUrl);
        LogUtils.logInfo("AppEnv", "new_api_server_url:" + AppConfig.gatewayUrl);
    }

    public static boolean isProdEnv() {
        return useProdEnv;
    }

    /**
     * 功能 分环境切换请求url
     */
    private static void replaceUrlHosts(String newShareBaseUrl, String newActBaseUrl, String newShareMixUrl) {
        try {

            Field[] urlFields = WebUrls.class.getDeclaredFields();

            int count = urlFields == null ? 0 : urlFields.length;

            if (count <= 0) return;

            for (int i = 0; i < urlFields.length; i++) {

                if (!urlFields[i].isAccessible()) {

                    urlFields[i].setAccessible(true);

                }

                // For static fields the argument passed to get and set is ignored, so
                // WebUrls.class here only stands in for the absent instance.
                if (urlFields[i].get(WebUrls.class) == null) {

                    continue;

                }

                String newUrl = urlFields[i].get(WebUrls.class).toString();

                if (newUrl.contains(AppConfig.webUrl)) {

                    newUrl = newUrl.replace(AppConfig.webUrl, newShareBaseUrl);

                } else if (newUrl.contains(AppConfig.mixUrl)) {

                    newUrl = newUrl.replace(AppConfig.mixUrl, newShareMixUrl);

                } else if (newUrl.contains(AppConfig.actUrl)) {

                    newUrl = newUrl.replace(AppConfig.actUrl, newActBaseUrl);

                }

                urlFields[i].set(WebUrls.class, newUrl);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Called by setDevelopEnv after the choice is saved.
     */
    public interface EnvCallback {
        void onComplete();
    }
}
