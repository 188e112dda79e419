/*
 * Builds ACache instances by directory: each user gets a folder named after getId() under the
 * SD-card root's shareSquare/users path, and a null user maps to the folder -1. getCommonACache
 * uses that -1 folder as a shared cache, and the no-argument form reads AppConfig.user, so it also
 * lands on -1 while that field is null.
 */
package com.veldelor.goods.cache;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.util.AppUtil;

import java.io.File;

public class CacheHelper {
    public static ACache getUserACache(UserBean user) {
        ACache aCache;
        String root_dir = AppUtil.getSDCardRootPath();
        String cache_path;
        if (user == null) {
            cache_path = root_dir + "/shareSquare/users" + File.separator + "-1";
            aCache = ACache.get(new File(cache_path));
        } else {
            cache_path = root_dir + "/shareSquare/users" + File.separator + user.getId();
            aCache = ACache.get(new File(cache_path));
        }
        return aCache;
    }

    public static ACache getUserACache() {
        return getUserACache(AppConfig.user);
    }

    public static ACache getCommonACache() {
        return getUserACache(null);
    }


}
