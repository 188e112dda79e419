package com.veldelor.goods.cache;

import com.veldelor.goods.app.AppApplication;

import java.io.File;

/**
 * The app's one object cache, in the "object_cache" folder of the app's files. getInstance,
 * getDefault, getStore and getCacheStore all hand out the same store.
 */
public class CacheManager extends CacheStore {

    private static volatile CacheManager instance;

    private CacheManager(File dir) {
        super(dir);
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(new File(AppApplication.getInstance().getFilesDir(), "object_cache"));
                }
            }
        }
        return instance;
    }

    public static CacheManager getDefault() {
        return getInstance();
    }

    public static CacheStore getStore() {
        return getInstance();
    }

    public static CacheStore getCacheStore() {
        return getInstance();
    }
}
