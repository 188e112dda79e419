/*
 * Builds the app's cache and storage paths as strings, mostly under the internal cache directory
 * read through AppApplication, and deletes a fixed set of them. The folder list is filled when the
 * object is first used, so AppApplication.getInstance() must already work at that moment. Paths
 * that take a Context go through getCacheRootDir, which picks the external or internal cache by
 * permission and storage state.
 */
package com.veldelor.goods.localfile.cache

import android.Manifest
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.veldelor.goods.app.AppApplication

object CachePaths {

    private val cacheDirs: ArrayList<String> = ArrayList();

    init {
        cacheDirs.add(CachePaths.getCrashDir())
        cacheDirs.add(CachePaths.getDownloadDir())
        cacheDirs.add(CachePaths.getResourceCacheDir())
        cacheDirs.add(CachePaths.getHttpDir())
        cacheDirs.add(CachePaths.getVolleyDir())
        cacheDirs.add(CachePaths.getImageCompressDir())
        cacheDirs.add(CachePaths.getCachePath() + "/ImagePicker")
        cacheDirs.add(CachePaths.getCachePath() + "/WebView")
        cacheDirs.add(CachePaths.getCachePath() + "/weex")
        cacheDirs.add(CachePaths.getCachePath() + "/image_manager_disk_cache")
    }

    /**
     * Each folder is deleted along with its contents. Missing folders and failures are skipped
     * silently, since the returned flags are ignored.
     */
    fun clearAllCacheDirs() {
        for (dir in cacheDirs) {
            FileDeleteUtils.deleteDirectory(dir)
        }
    }

    /**
     * This is an exact string match: for cache dir C, only C/zhier/env gives false, while a
     * trailing slash or any subfolder gives true.
     */
    fun isNotEnvDir(filePath: String): Boolean {
        return filePath != getEnvDir()
    }

    /**
     * An empty result from getBaseCacheDir falls back to the zhier folder in the internal cache.
     * This happens, for example, when permission is granted but external storage is removable and
     * not mounted.
     */
    fun getCacheRootDir(context: Context): String {
        val base = getBaseCacheDir(context)
        return if (TextUtils.isEmpty(base))
            getZhierDir()
        else
            base
    }

    fun getUsersDir(): String {
        return getZhierDir() + "/users/"
    }

    fun getCrashDir(): String {
        return getZhierDir() + "/crash/"
    }

    private fun getImageCompressDir(): String {
        return getZhierDir() + "/img_comp"
    }

    fun getDownloadDir(): String {
        return getZhierDir() + "/download/"
    }

    fun getHttpDir(): String {
        return getZhierDir() + "/http"
    }

    fun getVolleyDir(): String {
        return getZhierDir() + "/volley"
    }

    fun getEnvDir(): String {
        return getZhierDir() + "/env"
    }

    fun getZhierDir(): String {
        return getCachePath() + "/zhier"
    }

    fun getResourceCacheDir(): String {
        return getZhierDir() + "/resource"
    }

    fun getZhierResourceDir(context: Context): String {
        return getCacheRootDir(context) + "/zhier/resource"
    }

    fun getImageDir(context: Context): String {
        return getZeroDir(context) + "/image"
    }

    private fun getZeroDir(context: Context): String {
        return getCacheRootDir(context) + "/zhier/zero"
    }

    fun getVideoDir(context: Context): String {
        return getZeroDir(context) + "/video"
    }

    /**
     * Without both storage permissions, the result is the internal cache path, or "" if that is
     * null. With them, it is the external cache while storage is mounted or not removable, or the
     * internal cache when externalCacheDir is null. Otherwise the result is "".
     */
    fun getBaseCacheDir(context: Context): String {
        var str = ""
        if (!com.github.dfqin.grantor.PermissionsUtil.hasPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            val cacheDir = context.cacheDir ?: return ""
            return cacheDir.path
        } else if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            val cacheDir = context.externalCacheDir
            return if (cacheDir == null) {
                context.cacheDir.path
            } else {
                cacheDir.path
            }
        }
        return str
    }

    fun getFilesDirPath(context: Context?): String {
        if (context == null) {
            return ""
        }
        return context.filesDir.path
    }

    fun getCacheDirectory(): java.io.File {
        return AppApplication.getInstance().applicationContext.cacheDir
    }

    fun getCachePath(): String {
        return AppApplication.getInstance().applicationContext.cacheDir.path
    }
}
