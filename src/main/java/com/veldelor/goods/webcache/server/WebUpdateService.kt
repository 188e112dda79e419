/*
 * Runs a background update of the offline web package. A caller passes an OfflineCacheInfo through
 * start(), which serializes it into the intent. onHandleIntent decodes it, records the app version
 * and then either finishes at once or downloads the zip. The download callback writes the zip,
 * checks it against the expected MD5 and applies it. Every outcome ends in onUpdateFinished with a
 * numeric code: 1 no info, 2 nothing to download, 4 empty parameters, 5 network failure, 6
 * success, 7 write or check failure, 10 and 11 exceptions.
 */
package com.veldelor.goods.webcache.server

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.app.StatisticsHelper
import com.veldelor.goods.app.DevelopEnv
import com.veldelor.goods.bean.OfflineCacheInfo
import com.veldelor.goods.localfile.cache.CacheDirManager
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.util.DisplayUtil
import com.veldelor.goods.util.ThreadUtil
import com.veldelor.goods.webcache.WebCacheManager
import com.veldelor.goods.webcache.WebCachePaths
import com.veldelor.goods.weex.utils.FileUtil
import eventbus.EventBus2
import com.veldelor.goods.util.JsonUtil
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import download.ZipDownloader
import pagestate.ActivityDestroyCheck

/**
 * Single IntentService that also reports completion through ActivityDestroyCheck, using the
 * finished flag.
 */
class WebUpdateService : IntentService("WebUpdateService"), ActivityDestroyCheck {

    /**
     * Reset to false at the start of each intent and set to true once startUpdate picks a path,
     * while a download may still be running.
     */
    private var finished = false

    companion object ServiceLauncher {

        /**
         * Returns the stored web_cache_code when the cache directory exists and the code is
         * non-empty. Otherwise it falls back to the MD5 of the bundled wv.zip asset.
         */
        fun getCacheCode(): String {
            var code: String
            val cacheDir = File(CacheDirManager.getCacheDirPath())
            if (cacheDir.exists()) {
                code = UserPrefs.getCommonString("web_cache_code")
                if (TextUtils.isEmpty(code)) {
                    code = FileUtil.getAssetsFileMD5(AppApplication.getInstance().getApplicationContext(), "wv.zip").toString()
                }
            } else {
                code = FileUtil.getAssetsFileMD5(AppApplication.getInstance().getApplicationContext(), "wv.zip").toString()
                // A missing cache directory also resets WebCacheManager, so the code returned
                // matches the bundled package.
                WebCacheManager.reset()
            }
            return code
        }

        /**
         * A null context returns silently. Any exception while building or starting the intent is
         * swallowed, so callers get no failure signal.
         */
        fun start(context: Context?, info: OfflineCacheInfo?) {
            if (context == null) return
            try {
                val intent = Intent(context, WebUpdateService::class.java)
                if (info != null) {
                    intent.putExtra("WebCacheInfo", JsonUtil.toJson(info))
                }
                context.startService(intent)
            } catch (e: Exception) {
            }
        }
    }

    private lateinit var appContext: Context
    private var configViewModel: ConfigViewModel? = null
    /**
     * Assigned only when an intent carries the WebCacheInfo extra, so a later intent without it
     * reuses the value decoded earlier.
     */
    private var cacheInfo: OfflineCacheInfo? = null

    /**
     * Writes the version key only when the current value differs from the stored one. Any
     * exception is ignored, so the update still proceeds.
     */
    private fun updateCacheVersion() {
        try {
            val version = DisplayUtil.getAppVersion(appContext) + "_1731294531441"
            val lastVer = UserPrefs.getCommonString(appContext, "KEY_CACHE_WEB_APP_VERSION")

            if (TextUtils.equals(version, lastVer)) return

            File(CacheDirManager.getCacheDirPath()).exists()

            UserPrefs.putCommonString(appContext, "KEY_CACHE_WEB_APP_VERSION", version)
        } catch (e: Exception) {
        }
    }

    private fun downloadPackage(url: String?, path: String?, md5: String?) {
        // TextUtils.isEmpty treats null as empty, so this check also guarantees that the non-null
        // assertions below hold.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(path)) {
            StatisticsHelper.reportWebCache("下载参数为空", md5)
            onUpdateFinished(false, 4)
            return
        }
        try {
            // The download runs through the callback, so this method returns before the result is
            // known.
            ZipDownloader().download(url!!, path, null, DownloadCallback(md5, this, path!!))
        } catch (e: Exception) {
            StatisticsHelper.reportWebCache("离线包下载异常：${e.message}", md5)
            onUpdateFinished(false, 11)
        }
    }

    private fun initViewModel() {
        configViewModel = ConfigViewModel()
    }

    /**
     * Code 2 means no package was downloaded, so it leaves the update-required flag set. For
     * example, (true, 6) clears the flag, while (true, 2) does not. Every branch, success or
     * failure, posts web_cache_sucess, so listeners are notified on every outcome.
     */
    private fun onUpdateFinished(success: Boolean, code: Int) {
        if (success && code != 2) {
            WebCacheManager.setUpdateRequired(false)
        }
        if (success) {
            EventBus2.get("web_cache_sucess").post(null)
        } else {
            if (UserPrefs.getCommonString("h5_cache_dev_key").equals(DevelopEnv.getEnvName())) {
                EventBus2.get("web_cache_sucess").post(null)
            } else {
                EventBus2.get("web_cache_sucess").post(null)
            }
        }
    }

    private fun startUpdate(info: OfflineCacheInfo?) {
        try {
            if (info != null) {
                // Set before branching, so a download started below still counts as finished for
                // ActivityDestroyCheck.
                finished = true
                // An empty target MD5 means nothing to download. It is reported as success without
                // touching the stored package.
                if (TextUtils.isEmpty(info.targetMd5)) {
                    onUpdateFinished(true, 2)
                    StatisticsHelper.reportCacheCode(UserPrefs.getCommonString("web_cache_code"))
                } else {
                    val zipPath = WebCachePaths.getZipPath()
                    val zipFile = File(WebCachePaths.getDirPath())
                    // Creates the package directory first, so the downloader has somewhere to
                    // write the zip.
                    if (!zipFile.exists()) {
                        zipFile.mkdirs()
                    }
                    downloadPackage(info.replaceUrl, zipPath, info.targetMd5)
                }
            } else {
                finished = true
                onUpdateFinished(false, 1)
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown here synchronously. Failures inside the download are
            // reported by the callback.
            onUpdateFinished(false, 10)
        }
    }

    override fun getGetAcitivityIsDestroy(): Boolean {
        return finished
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            val cacheInfoStr = it.getStringExtra("WebCacheInfo")
            cacheInfoStr?.let { str ->
                cacheInfo = JsonUtil.fromJson(str, OfflineCacheInfo::class.java)
            }
        }
        // The version check runs before startUpdate on every intent, whether or not an update
        // follows.
        finished = false
        updateCacheVersion()
        startUpdate(cacheInfo)
    }

    /**
     * Holds the expected MD5 and target path, and calls back into the service to report the
     * result.
     */
    private class DownloadCallback(private val md5: String?, private val service: WebUpdateService, private val path: String) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            StatisticsHelper.reportWebCache("下载失败：${e.message}", md5)
            service.onUpdateFinished(false, 5)
        }

        override fun onResponse(call: Call, response: Response) {
            // Hands the body write to ThreadUtil instead of doing it inside the OkHttp callback.
            ThreadUtil.execute { saveResponse(path, response, md5, service) }
        }

        // Writes the downloaded package to disk and verifies it against the expected MD5
        private fun saveResponse(path: String, response: Response, fullZipMd5: String?, service: WebUpdateService) {
            try {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                } else {
                    file.createNewFile()
                }
                file.createNewFile()
                FileUtil.writeFile(path, response.body!!.byteStream())
                // On a mismatch the package is cleared and code 7 is reported, and the environment
                // key below is not written.
                if (!TextUtils.equals(fullZipMd5, FileUtil.getFileMD5(path))) {
                    StatisticsHelper.reportWebCache("远程和本地MD5校验失败", fullZipMd5)
                    WebCacheManager.clearPackage()
                    service.onUpdateFinished(false, 7)
                    return
                } else {
                    WebCacheManager.applyPackage(path)
                    StatisticsHelper.reportWebCache("成功", fullZipMd5)
                }
                // The environment name is stored only after the package has been applied.
                UserPrefs.putCommonString("h5_cache_dev_key", DevelopEnv.getEnvName())
                service.onUpdateFinished(true, 6)
            } catch (e: Exception) {
                // Any failure while writing, hashing or applying the package also reports code 7.
                StatisticsHelper.reportWebCache("离线包更新失败：${e.message}", fullZipMd5)
                service.onUpdateFinished(false, 7)
            }
        }
    }
}
