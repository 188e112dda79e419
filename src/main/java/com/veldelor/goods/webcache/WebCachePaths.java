package com.veldelor.goods.webcache;

import com.veldelor.goods.localfile.cache.CachePaths;

/**
 * Where the downloaded web-page package is kept before it is unpacked into
 * CacheDirManager.getCacheDirPath().
 */
public class WebCachePaths {

    public static String getDirPath() {
        return CachePaths.INSTANCE.getDownloadDir() + "web_cache";
    }

    public static String getZipPath() {
        return getDirPath() + "/wv.zip";
    }
}
