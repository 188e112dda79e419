package com.veldelor.goods.localfile.cache

import android.content.Context

/**
 * Folders for downloaded packages: resource zips (one folder per resource type below
 * getCacheDir) and the web pages' offline package.
 */
object CacheDirManager {

    @JvmStatic
    fun getCacheDir(context: Context): String {
        return CachePaths.getZhierResourceDir(context)
    }

    @JvmStatic
    fun getCacheDirPath(): String {
        return CachePaths.getZhierDir() + "/web_cache"
    }
}
