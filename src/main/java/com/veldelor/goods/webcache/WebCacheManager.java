package com.veldelor.goods.webcache;

import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.localfile.cache.CacheDirManager;
import com.veldelor.goods.weex.utils.FileUtil;

import java.io.File;

import webcache.ZipUtils;

/**
 * The unpacked web-page package in CacheDirManager.getCacheDirPath(). "web_cache_code" holds the
 * MD5 of the package in use (empty: the one in the assets).
 */
public class WebCacheManager {

    private static final String KEY_CACHE_CODE = "web_cache_code";
    private static final String KEY_UPDATE_REQUIRED = "web_cache_update_required";

    /** The unpacked package is gone: forget its code, so the assets' package counts again. */
    public static void reset() {
        UserPrefs.putCommonString(KEY_CACHE_CODE, "");
    }

    public static void setUpdateRequired(boolean required) {
        UserPrefs.putCommonString(KEY_UPDATE_REQUIRED, String.valueOf(required));
    }

    /** Drops the downloaded package. */
    public static void clearPackage() {
        ZipUtils.deleteRecursive(new File(WebCachePaths.getZipPath()));
    }

    /** Unpacks the downloaded package in place of the current one and records its MD5. */
    public static void applyPackage(String zipPath) {
        String target = CacheDirManager.getCacheDirPath();
        ZipUtils.deleteRecursive(new File(target));
        new File(target).mkdirs();
        if (ZipUtils.unzip(zipPath, target)) {
            UserPrefs.putCommonString(KEY_CACHE_CODE, FileUtil.INSTANCE.getFileMD5(zipPath));
        } else {
            reset();
        }
    }
}
