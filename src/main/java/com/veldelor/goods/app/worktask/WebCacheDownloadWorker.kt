/*
 * Brings the offline web package named by the "packeg_key" input up to the version described in
 * the "input_data" JSON. It takes the MD5 of the cached package zip, first seeding the cache from
 * the assets zip (copied, then unzipped) when no cache exists. It then compares that MD5 with
 * targetMd5, and on a mismatch downloads replaceUrl, checks the MD5 and unzips. Every outcome
 * becomes TaskResult JSON under "OUTPUT_KEY", and doWork returns success whatever that JSON holds,
 * so observers read the result from the JSON.
 */
package com.veldelor.goods.app.worktask

import android.content.Context
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.util.GsonUtils
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.bean.OfflineCacheInfo
import com.veldelor.goods.bean.TaskResult
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.weex.utils.FileUtil
import download.FileDownloader
import webcache.JsBundleCache
import java.io.File

/**
 * WebCacheDownloadWorker
 * 网页离线包下载
 */

class WebCacheDownloadWorker(appContext:Context, params:WorkerParameters):CoroutineWorker(appContext,params){

    private var  configViewModel:ConfigViewModel = ConfigViewModel()

    /**
     * Result.success is returned even when the JSON holds a failure. Exceptions, such as a missing
     * asset zip, propagate out of doWork.
     */
    override suspend fun doWork(): Result {
        val resultData = prepareOfflineCache()
        onWorkFinished()
        val data:Data = Data.Builder().putString("OUTPUT_KEY",resultData).build()
        return Result.success(data)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = AppApplication.getInstance().applicationContext
        val notification = createNotification(context) {
            setContentTitle("Start Download")
            setSmallIcon(R.mipmap.download_icon1)
            setContentText("下载")
            setPriority(0)
        }
        return ForegroundInfo(NOTIFICATION_ID, notification)
    }

    private fun onWorkFinished(){

    }

    /**
     * Seeding runs before the input is checked, so an empty "input_data" still fills the local
     * cache from assets before returning the failure.
     */
    private fun prepareOfflineCache():String{
        //获取当前任务对应的包key
        val packType = "${inputData.getString("packeg_key")}"
            //获取当前任务需要的数据
        val intputData = inputData.getString("input_data") ?: ""

        //1.判断包当前版本
        //1-1 读取顺序为先一从本地缓存读取，若本地缓存没有则从assets目录读取进行缓存

        var md5=""
        // The same instance is used both to unzip the seeded assets and to unzip a verified
        // download.
        val zipFileUtils = ZipFileUtils()
        val filePath = JsBundleCache.getPackageZipPath(packType)
        // When the package is cached, the MD5 comes from the existing zip. Otherwise it comes from
        // the bundled asset zip.
        if(WebCacheLauncher.isCached(packType)){
            //本地文件存在则获取直接读取计算md5值即可
            md5 = FileUtil.getFileMD5(filePath)
        }else{
            //assets目录获取
            md5 = "${FileUtil.getAssetsFileMD5(AppApplication.getInstance().applicationContext,"$packType.zip")}"
            //如果不存在时，缓存本地
            val inputStream =AppApplication.getInstance().assets.open("$packType.zip")
            val dirPath = JsBundleCache.getPackageZipPath(packType,true)
            // The seeded zip is unzipped only if the write succeeded. A failed write is not
            // reported, and the MD5 still comes from the asset.
            if (zipFileUtils.writeStreamToFile(inputStream,dirPath)) {
                //写入成功后解压
                zipFileUtils.unzipWebCache(dirPath, JsBundleCache.getUnzipPath(packType, true))
            }
        }

        var response:OfflineCacheInfo? = null
        if(TextUtils.isEmpty(intputData)){
            return GsonUtils.toJson(TaskResult(false,"传入数据为空"))
        }else{
            // After parsing, an empty targetMd5, or one equal to the local MD5 ignoring case
            // (local "ab12" against "AB12"), returns success without downloading.
            response = GsonUtils.fromJson<OfflineCacheInfo>(intputData,OfflineCacheInfo::class.java)
        }
            //1-2 若与返回数据的md5码不相同，则需要进行更新

        if (response != null) {
            //先判断本地md5和服务端md5是否一致
            if (TextUtils.isEmpty(response?.targetMd5) || md5.equals(response?.targetMd5, ignoreCase = true)) {
                   //不作处理
                return GsonUtils.toJson(TaskResult(true, ""))
            }else{
                //md5不一致，则通知服务器下载，需要进行下载并解压
                val filepath = JsBundleCache.getPackageZipPath(packType, true)
                //下载
                val downloader = FileDownloader().download(response?.replaceUrl, filepath)
                //校验下载文件md5
                if (downloader == null || !response.targetMd5.equals(FileUtil.getFileMD5(downloader), ignoreCase = true)) {
                    // The download is kept only if it exists and its MD5 matches targetMd5.
                    // Otherwise any file that was written is deleted, so an unverified zip is not
                    // left in place.
                    if (downloader != null) {
                        File(downloader).delete()
                    }
                    return failureResult("文件校验失败")
                }
                //解压 到packType 的zip中
                var ret = zipFileUtils.unzipWebCache(downloader, JsBundleCache.getUnzipPath(packType, true))
                // If unzipping fails, the downloaded zip stays in place and the failure message is
                // returned.
                if (ret) {
                    return GsonUtils.toJson(TaskResult(true, ""))
                } else {
                    return failureResult("解压失败")
                }
            }
        }

        // Reached only when the input JSON parsed to null, which is reported as success.
        return GsonUtils.toJson(TaskResult(true, ""))
    }

    private fun failureResult(msg: String):String {
        return GsonUtils.toJson(TaskResult(false, msg))
    }

  companion object{
      /**
       * Differs from WeexCacheDownloadWorker's notification ID.
       */
      private const val NOTIFICATION_ID = 1231097
  }

}
