/*
 * Keeps a resource archive for each resType under one cache root: each type gets a folder holding
 * resources.zip and a sibling Unzip directory. checkResourcesUp compares the key that the config
 * gives each archive with the MD5 of the zip on disk. On a mismatch it clears the matching data
 * manager's cache and then deletes both the zip and the Unzip folder. Only the "brand" and "area"
 * types are checked.
 */
package com.veldelor.goods.app.coms.resources

import android.content.Context
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.BaseConfig
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.localfile.cache.InternalCacheManager
import com.veldelor.goods.weex.utils.FileUtil
import java.io.File

object ResourcesManager {
    /**
     * 获取资源压缩包的缓存路径
     * @param context 上下文
     */
    fun getCachePath(
        context: Context,
        resType: String,
        isCreata: Boolean = true
    ): String {
        val cacheDir = CachePaths.getZhierResourceDir(context)

         // For example, resType "brand" gives <resource dir>/brand/resources.zip, and the Unzip
         // folder sits beside it.
         val cachePath = "$cacheDir/$resType/resources.zip"

        // With isCreata true, only the parent folder is made, not the zip, so a caller can write
        // the archive there. With false the disk is left untouched, which is what the read and
        // delete paths pass.
        if (isCreata) {
            val file = File(cachePath)
            if (!file.exists()) {
                file.parentFile?.mkdirs()
            }
        }
        return cachePath
    }

    private fun getCacheHomePath(
        context: Context,
        resType: String
    ): String {
        val cacheDir = CachePaths.getZhierResourceDir(context)
        // Unlike getCachePath, this always creates the folder, even when it is called only to
        // delete it.
        val cachePath = "$cacheDir/$resType/Unzip"
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return cachePath
    }

    private fun getCurrentResMd5(resType: String): String {
        val cachePath =
            getCachePath(AppApplication.getInstance().applicationContext, resType, false)
        val file = File(cachePath)
        return if (file.exists()) {
            // Returns an empty string when no zip is cached, so any non-empty configured key
            // counts as a change and triggers cleanup.
            FileUtil.getFileMD5(cachePath)
        } else ""
    }

    /**
     *  删除缓存的资源文件
     */
    private fun deleteResCache(resType: String) {
        val cachePath = getCachePath(AppApplication.getInstance().applicationContext, resType, false)
        val fileHome = File(cachePath)

        if (fileHome.exists()) {
            InternalCacheManager.getInstance().deleteRecursive(fileHome, true)
        }
        val resCachePath = getCacheHomePath(AppApplication.getInstance().applicationContext, resType)
        val cacheCdnHome = File(resCachePath)
        if (cacheCdnHome.exists()) {
            InternalCacheManager.getInstance().deleteRecursive(cacheCdnHome, true)
        }
    }

    fun checkResourcesUp(config: BaseConfig?) {
        // A null config skips both checks.
        config ?: return

        if (config.zipBrandResource.zipSecretKey != getCurrentResMd5("brand")) {
            BrandDataManager.instance().cleanCacheData()
            deleteResCache("brand")
        }

        if (config.zipAreaResource.zipSecretKey != getCurrentResMd5("area")) {
            AreaDataManager.instance().cleanCacheData()
            deleteResCache("area")
        }
    }
}
