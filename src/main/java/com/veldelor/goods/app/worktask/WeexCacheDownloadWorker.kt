/*
 * Updates the fixed "app" bundle package. It computes the local zip's MD5, seeding the cache from
 * the assets zip when needed (copying only, with no unzip), and sends that MD5 to
 * ConfigViewModel.getOfflineCacheInfo. A response with code 100000 and a non-empty targetMd5 that
 * differs from the local MD5 triggers a download of replaceUrl, an MD5 check and a clear of
 * TemplateCache. All outcomes are TaskResult JSON under "OUTPUT_KEY", while doWork always returns
 * Result.success.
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
import com.veldelor.goods.weex.loaders.TemplateCache
import com.veldelor.goods.weex.utils.FileUtil
import download.FileDownloader
import webcache.JsBundleCache
import java.io.File

class WeexCacheDownloadWorker(appContext:Context, params:WorkerParameters):CoroutineWorker(appContext,params){

    /**
     * If this were null, the response would be null and the task would fail with "网络请求返回值为空".
     */
    private var  configViewModel:ConfigViewModel? = ConfigViewModel()

    override suspend fun doWork(): Result {
        val resultData = fakeDownload()
        onWorkFinished()
        val data:Data = Data.Builder().putString("OUTPUT_KEY",resultData).build()
        return Result.success(data)
    }

    /**
     * Builds its notification from the worker's own applicationContext rather than the application
     * instance.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = applicationContext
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


    private suspend fun fakeDownload():String{
        //获取当前任务需要的包key
        val packType = "app"

        //1.判断包当前版本
        //1-1 读取顺序为先一从本地缓存读取，若本地缓存没有则从assets目录读取进行缓存
        var md5=""
        val filePath = JsBundleCache.getPackageZipPath(packType)
        if(WebCacheLauncher.isCached(packType)){
            //本地文件存在则获取直接读取计算md5值即可
            md5 = FileUtil.getFileMD5(filePath)
        }else{
            //assets目录获取
            md5 = "${FileUtil.getAssetsFileMD5(AppApplication.getInstance().applicationContext,"$packType.zip")}"
            //如果不存在时，缓存本地
            val inputStream =AppApplication.getInstance().assets.open("$packType.zip")
            // The seeded zip is only copied, not unzipped, and the write result is ignored.
            ZipFileUtils().writeStreamToFile(inputStream,JsBundleCache.getPackageZipPath(packType,true))
        }
            //获取网络请求返回结果
        val response = configViewModel?.getOfflineCacheInfo(md5)

        if(response != null){
            // Any code other than 100000 returns a failure carrying response.msg.
            if(response.code==100000){
                //1-2若与返回数据的md5码不相同，则需要进行更新
                var offlineCacheInfo=response.data as OfflineCacheInfo?
                if(offlineCacheInfo != null && !TextUtils.isEmpty(offlineCacheInfo.targetMd5) && !md5.equals(offlineCacheInfo.targetMd5, ignoreCase = true)){
                    val filepath = JsBundleCache.getPackageZipPath(packType,true)
                    //下载
                    val downloader = FileDownloader().download(offlineCacheInfo.replaceUrl,filepath)
                    //下载成功,则需要清除缓存预加载的数据
                    val file = File(downloader);
                    // Whether the download path exists decides the outcome. A missing file yields
                    // "下载失败".
                    if(file.exists()) {
                        //校验下载文件md5
                        if (!offlineCacheInfo.targetMd5.equals(FileUtil.getFileMD5(downloader!!), ignoreCase = true)) {
                            // A file that fails the MD5 check is deleted before the failure is
                            // returned.
                            file.delete()
                            return failureResult("文件校验失败")
                        }
                        // No unzip happens here. Success is returned right after the template
                        // cache is cleared.
                        TemplateCache.getInstance().clearCache();
                        return GsonUtils.toJson(TaskResult(true,""))
                    }else {
                        return failureResult("下载失败")
                    }
                }else{
                    //不作处理
                }
            }else{
                return failureResult( response.msg)
            }
        }else{
            return failureResult("网络请求返回值为空")
        }
        // Reached when the code is 100000 but the info is null, targetMd5 is empty, or it matches
        // the local MD5 ignoring case.
        return GsonUtils.toJson(TaskResult(true,""))
    }

    private fun failureResult(msg: String): String {
        return GsonUtils.toJson(TaskResult(false, msg))
    }

    companion object{
        /**
         * Differs from WebCacheDownloadWorker's notification ID.
         */
        private const val NOTIFICATION_ID = 412312
    }

}
