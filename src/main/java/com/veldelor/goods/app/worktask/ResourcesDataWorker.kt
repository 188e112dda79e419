/*
 * Loads a zipped, encrypted resource package for one resource type in a WorkManager coroutine
 * worker. Input data gives the type under "type_key" and a JSON ZipResourcesItemInfo under
 * "input_data". A cached zip is reused when its MD5 matches zipSecretKey; otherwise the zip is
 * downloaded again. The zip is then unzipped, read and decrypted, and the result goes to the area
 * or brand data manager. The outcome is a TaskResult JSON under "OUTPUT_KEY", and doWork reports
 * Result.success whether loading worked or not.
 */
package com.veldelor.goods.app.worktask

import android.content.Context
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.coms.resources.AreaDataManager
import com.veldelor.goods.app.coms.resources.BrandDataManager
import com.veldelor.goods.app.coms.resources.ResourcesManager
import com.veldelor.goods.bean.RegionBean
import com.veldelor.goods.bean.TaskResult
import com.veldelor.goods.bean.ZipResourcesItemInfo
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.util.AesCipher
import com.veldelor.goods.weex.utils.FileUtil
import download.ZipDownloader
import app.util.GsonUtils
import webcache.ZipUtils
import java.io.File

class ResourcesDataWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    private val viewModel: ConfigViewModel = ConfigViewModel()

    override suspend fun doWork(): Result {
        val taskResult = unzipAndLoadData()
        onComplete()
        val outputData = Data.Builder()
            .putString("OUTPUT_KEY", taskResult)
            .build()
        return Result.success(outputData)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = AppApplication.getInstance().applicationContext
        val notification = createNotification(context) {
            setContentTitle("Start Download")
            setSmallIcon(R.mipmap.ic_launcher)
            setContentText("下载")
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }
        // Uses the same notification id as ConfigDataWorker.
        return ForegroundInfo(1231099, notification)
    }

    private fun onComplete() {

    }

    /**
     * Downloads into the same cache path that unzipAndLoadData checks. A null path from the
     * downloader becomes an empty string, which the caller treats as failure.
     */
    private fun downloadZip(info: ZipResourcesItemInfo, resType: String): String {
        val zipDownloader = ZipDownloader()
        var zipPath = zipDownloader.download(
            info.zipResourcePath,
            ResourcesManager.getCachePath(applicationContext, resType)
        )
        return zipPath ?: ""
    }


    private fun unzipAndLoadData(): String {
        // toString() turns a missing value into the text "null", so the emptiness check below
        // rejects only an empty string. The local inputData shadows the worker's property from the
        // next line on.
        val resType = inputData.getString("type_key").toString()
        val inputData = inputData.getString("input_data").toString()
        if (TextUtils.isEmpty(inputData)) {
            return buildErrorResult("数据为空.")
        }
        val itemInfo = GsonUtils.fromJson(inputData, ZipResourcesItemInfo::class.java)
        var zipPath = ResourcesManager.getCachePath(applicationContext, resType)
        val file = File(zipPath)
        // An existing zip is kept only when its MD5 equals zipSecretKey; any mismatch starts a
        // fresh download to the same path.
        if (file.exists()) {
            var fileMD5 = FileUtil.getFileMD5(zipPath)
            zipPath = if (itemInfo.zipSecretKey != fileMD5) {
                downloadZip(itemInfo, resType)//重新下载
            } else {
                zipPath
            }
        } else {
            zipPath = downloadZip(itemInfo, resType)
        }
        // This check also catches a failed download, because downloadZip returns an empty string
        // in that case.
        if (TextUtils.isEmpty(zipPath)) {
            return buildErrorResult("数据为空")
        }
        //解压
        val unZipPath = getUnzipPath(AppApplication.getInstance().applicationContext, resType)
        val unzipSuccess = ZipUtils.unzip(zipPath, unZipPath)
        if (unzipSuccess) {
            // The payload file is named after the type; for example, type "area" reads <resource
            // dir>/area/Unzip/area.zzer.
            val encryptedData = FileUtil.readFileText(unZipPath + "/" + resType + ".zzer")
            if (TextUtils.isEmpty(encryptedData)) {
                return buildErrorResult("读取本地缓存包数据失败")
            }
            val decryptedData = AesCipher().decrypt(encryptedData)
            if (TextUtils.isEmpty(decryptedData)) {
                return buildErrorResult("数据解密失败")
            }
            // Only "area" (parsed into a RegionBean list) and "brand" (kept as the raw decrypted
            // string) are stored. Any other type still ends in a success result without storing
            // anything.
            if (resType == "area") {
                val areaList = GsonUtils.jsonToList(decryptedData, RegionBean::class.java)
                AreaDataManager.instance().setAreaList(areaList)
            } else if (resType == "brand") {
                BrandDataManager.instance().setBrandStr(decryptedData)
            }
            //加载完毕成功
            val result = TaskResult(true, "")
            return GsonUtils.toJson(result)
        } else {
            return buildErrorResult("解压失败")
        }
    }

    private fun buildErrorResult(msg: String): String {
        val result = TaskResult(false, msg)
        return GsonUtils.toJson(result)
    }

    companion object {
        /**
         * Builds <resource dir>/<resType>/Unzip and creates the directories when they are absent,
         * so the unzip target exists before ZipUtils writes into it. For "brand" the path ends in
         * "/brand/Unzip".
         */
        fun getUnzipPath(context: Context, resType: String): String {
            val unzipPath =
                CachePaths.getZhierResourceDir(context) + "/" + resType + "/" + "Unzip"
            val cacheDir = File(unzipPath)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            return unzipPath
        }
    }
}
