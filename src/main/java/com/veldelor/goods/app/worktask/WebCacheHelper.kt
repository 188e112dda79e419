/*
 * Manages the local "wv" offline web package. It can delete the package's folder. It reports an
 * MD5 taken from the cached zip or, when no zip is cached, from the bundled assets zip, which is
 * then copied out and unzipped.
 */
package com.veldelor.goods.app.worktask

import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.localfile.cache.InternalCacheManager
import com.veldelor.goods.weex.utils.FileUtil
import webcache.JsBundleCache
import java.io.File

object WebCacheHelper {

    /**
     * 清空所有Wv文件夹
     */
    fun clearWebCache() {
        val wvPath = JsBundleCache.getBasePath("wv")
        val wvDir = File(wvPath)
        if (wvDir.exists()) {
            InternalCacheManager.getInstance().deleteRecursive(wvDir, true)
        }
    }

    /**
     * 获取本地md5
     * 1.如果有缓存包,直接返回缓存的md5值
     * 2.如果没有缓存，就检查一下assets的wv.zip包，然后解压到本地
     */
    fun getWebCacheMd5(): String {
        val zipFileUtils = ZipFileUtils()
        val packType = "wv"
        var md5String: String
        val cachePath = JsBundleCache.getPackageZipPath(packType)
        // Without a cached zip, the returned MD5 is the assets file's, and it is returned even
        // when the copy or unzip below fails.
        if (WebCacheLauncher.isCached(packType)) {
            md5String = FileUtil.getFileMD5(cachePath)
        } else {
            md5String = FileUtil.getAssetsFileMD5(
                AppApplication.getInstance().applicationContext,
                "$packType.zip"
            ).toString()
            val inputStream = AppApplication.getInstance().assets.open(
                "$packType.zip"
            )
            val zipPath = JsBundleCache.getPackageZipPath(packType, true)
            val writeSuccess = zipFileUtils.writeStreamToFile(inputStream, zipPath)
            // Unzipping runs only after the whole assets stream was written to a newly created
            // file.
            if (writeSuccess) {
                zipFileUtils.unzipWebCache(zipPath, JsBundleCache.getUnzipPath(packType, true))
            }
        }
        return md5String
    }
}
