/*
 * Checks for and downloads a zipped resource package as an IntentService, so the work runs off the
 * main thread. A caller uses start to send the package info as JSON along with a resource type.
 * onHandleIntent parses it and compares the MD5 of the cached zip with the package's zipSecretKey.
 * It downloads again only when the file is missing or the hash differs. When a download succeeds,
 * true is posted on the main thread to the EventBus2 channel named DOWN_LOAD_SUCESS. The companion
 * builds the per-type zip and unzip paths.
 */
package com.veldelor.goods.app.coms.resources

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.veldelor.goods.bean.ZipResourcesItemInfo
import com.veldelor.goods.localfile.cache.CacheDirManager
import com.veldelor.goods.weex.utils.FileUtil

import eventbus.EventBus2

import com.veldelor.goods.util.JsonUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import download.ZipDownloadListener
import download.ZipDownloader

/**
 *  初始化资源文件
 */
class ResourcesDownLoadServer : IntentService("ResourcesDownLoadServer") {

    /**
     * Holds the last parsed package info; it is replaced on each handled intent.
     */
    private var mResourcesItemInfo: ZipResourcesItemInfo? = null

    /**
     * 检查是否需要下载数据包
     */
    private fun checkIsDwonData(info: ZipResourcesItemInfo, resType: String) {
        // This call also creates the resType folder, so the download has a parent directory to
        // write into.
        val localZipFilePath = getCachePath(applicationContext, resType)
        val file = File(localZipFilePath)
        if (file.exists()) {
            val fileMD5 = FileUtil.getFileMD5(localZipFilePath)
            // A file with a matching hash is kept as it is, so repeated starts do not download
            // again.
            if (info.zipSecretKey != fileMD5) {
                downResourceFile(info, resType)
            }
        } else {
            downResourceFile(info, resType)
        }
    }

    /**
     * 下载数据包
     */
    private fun downResourceFile(info: ZipResourcesItemInfo, resType: String) {
        val zipDownloader = ZipDownloader()
        val zipResourcePath = info.zipResourcePath
        zipDownloader.download(
            zipResourcePath,
            getCachePath(applicationContext, resType),
            object : ZipDownloadListener {
                fun onDownLoadFileError(errorMsg: String) {
                    EventBus2.get(DOWN_LOAD_SUCESS).post(errorMsg)

                }

                override fun onDownLoadFileSucess(filePath: String) {
                    // The listener may be called on the downloader's thread, so the event is moved
                    // to the main thread before it is posted.
                    GlobalScope.launch(Dispatchers.Main) {
                        EventBus2.get(DOWN_LOAD_SUCESS).post(true)
                    }
                }
            }, null
        )
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val resType: String? = intent.getStringExtra("resType")
            val jsonItemInfo = intent.getStringExtra("ResourcesItemInfo")
            // Intents started with null info carry neither extra, so nothing is checked or
            // downloaded for them.
            if (jsonItemInfo != null) {
                mResourcesItemInfo = JsonUtil.fromJson(jsonItemInfo, ZipResourcesItemInfo::class.java)
                if (resType != null) {
                    checkIsDwonData(mResourcesItemInfo!!, resType)
                }
            }
        }
    }

    companion object {
        const val DOWN_LOAD_SUCESS = "down_laod_sucess"
        const val RESOURCE_BRAND = "brandResource"
        const val RESOURCE_AREA = "areaResource"


        /**
         * 打开服务
         */
        fun start(context: Context, info: ZipResourcesItemInfo?, resType: String) {
            try {
                val intent = Intent(context, ResourcesDownLoadServer::class.java)
                // Both extras are set only together, so a null info gives an intent that
                // onHandleIntent ignores.
                if (info != null) {
                    intent.putExtra("ResourcesItemInfo", JsonUtil.toJson(info))
                    intent.putExtra("resType", resType)
                }
                // Any exception from starting the service is swallowed, and the caller gets no
                // signal.
                context.startService(intent)
            } catch (e: Exception) {
            }
        }

        /**
         * 获取下载保存路径
         */
        fun getCachePath(context: Context, resType: String, isCreata: Boolean = true): String {
            // For example, resType "brandResource" gives <cacheDir>/brandResource/resources.zip.
            // When isCreata is true, only the parent folder is created, not the file.
            val localZipFilePath = CacheDirManager.getCacheDir(context) + "/" + resType + "/resources.zip"
            if (isCreata) {
                val file = File(localZipFilePath)
                if (!file.exists()) {
                    file.parentFile?.mkdirs()
                }
            }
            return localZipFilePath
        }

        /**
         * 获取解压路径
         */
        fun getCacheHomePath(context: Context, resType: String): String {
            // Unlike getCachePath, this creates the Unzip directory itself, every time it is
            // called.
            val localZipFilePath = CacheDirManager.getCacheDir(context) + "/" + resType + "/Unzip"
            val file = File(localZipFilePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            return localZipFilePath
        }
    }
}
