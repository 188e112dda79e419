/*
 * Runs as a background intent service that receives a JSON FormalVersionInfo and a manual flag,
 * decides whether to prompt, and shows an UpdateDialog on the main thread over the current
 * activity. When the user asks to update, the URL picks the path: an .apk link is downloaded into
 * the cache download folder, another http link goes to AndroidUtil.openUrlSafely, and anything
 * else gets a toast. A companion downloading flag, set here and cleared by
 * FormalApkDownloadCallback, stops new prompts while a download runs. FormalVersionManager.blocked
 * stops dialogs stacking.
 */
package com.veldelor.goods.version

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.update.UpdateDialog
import app.update.UpdateListener
import app.util.GsonUtils
import app.util.ToastUtils
import download.ApkDownloader
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.bean.FormalVersionInfo
import com.veldelor.goods.cache.CacheManager
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.util.AndroidUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class FormalVersionUpServer :
    IntentService("正式版本更新"), UpdateListener {
    private var viewModel: ConfigViewModel? = null
    private var isManualUpdate = false//是否是手动触发更新
    override fun onCreate() {
        super.onCreate()
        initViewModel()
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            isManualUpdate = intent.getBooleanExtra("isManualUpdate", false)
            // A null parse result is treated as already being on the latest version.
            checkUpdate(
                GsonUtils.fromJson(
                    intent.getStringExtra("FormalVersionInfo"),
                    FormalVersionInfo::class.java
                )
            )
        }
    }

    private fun checkUpdate(info: FormalVersionInfo?) {
        // The downloading flag lives in the companion, so it outlasts this service instance; in
        // this code only FormalApkDownloadCallback resets it after a finished download.
        if (downloading) {//正在下载中
            ToastUtils.showCenterToastText("正在下载当中...")
            return
        }
        if (info == null) {//当前已经是最新版本
            if (isManualUpdate) {
                ToastUtils.showCenterToastText("当前已经是最新版本")
            }
        } else {
            // An empty install URL ends the check quietly, even for a manual check.
            if (TextUtils.isEmpty(info.installUrl)) return
            // Manual checks prompt whatever the updateMode is and ignore the skipped-version
            // cache.
            if (isManualUpdate) {//手动触发更新
                toUpVersion(info, true)
            } else {
                // Automatic checks: mode 2 always prompts, mode 1 prompts unless originVersion
                // equals the cached ignoreVersionUpdate value, and any other mode shows nothing.
                // Example: a cached "2.1" with originVersion "2.1" under mode 1 gives no dialog.
                if (info.updateMode == 1 || info.updateMode == 2) {//updateMode:1-推荐更新 2-强制更新,优先级强制更新》推荐更新
                    if (info.updateMode == 2) {//强制更新，强制弹窗
                        toUpVersion(info, false)
                    } else {//推荐更新
                        if (!TextUtils.equals(
                                CacheManager.getInstance().getString("ignoreVersionUpdate"),
                                info.originVersion
                            )
                        ) {//判断当前忽略的版本和线上的版本是否一致，不一致多线上的，则需要提示更新
                            toUpVersion(info, false)
                        }
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        viewModel = ConfigViewModel()
    }

    private fun toUpVersion(
        result: FormalVersionInfo,
        isManualUpdate: Boolean
    ) {
        // A second gate besides FormalVersionManager.tryShowUpdate, because startUpdateService can
        // start this service directly.
        if (FormalVersionManager.orCreate.blocked) {
            return
        }
        val activity = ActivityStack.getInstance().currentActivity()
        if (activity != null && !activity.isFinishing && activity is AppCompatActivity) {
            // onHandleIntent runs on a worker thread, so the dialog is built and shown on the main
            // dispatcher; blocked is set only inside that coroutine, after the activity checks
            // pass.
            GlobalScope.launch(Dispatchers.Main) {
                val dialog = UpdateDialog(
                    activity,
                    result,
                    isManualUpdate
                )
                FormalVersionManager.orCreate.blocked = true
                // The service receives the dialog's update request through
                // UpdateListener.onUpdateRequested.
                dialog.updateListener = this@FormalVersionUpServer
                dialog.show()
            }
        }
    }

    override fun onUpdateRequested(mFormalVersionInfo: FormalVersionInfo?) {
        if (mFormalVersionInfo == null) return
        // The .apk suffix is checked first, so an http URL ending in .apk is downloaded rather
        // than opened.
        if (mFormalVersionInfo.installUrl.endsWith(".apk")) {
            startDownload(mFormalVersionInfo)
        } else if (mFormalVersionInfo.installUrl.startsWith("http")) {
            val activity = ActivityStack.getInstance().currentActivity()
            if (activity != null && !activity.isFinishing) {
                AndroidUtil.openUrlSafely(activity, mFormalVersionInfo.installUrl)
            }
        } else {
            ToastUtils.showCenterToastText("下载地址异常")
        }
    }

    private fun startDownload(mFormalVersionInfo: FormalVersionInfo) {
        // Set before the download starts, so a check that arrives meanwhile only shows the
        // downloading toast.
        downloading = true//设置正在下载中...
        val downloader = ApkDownloader()
        val url = mFormalVersionInfo.installUrl
        // Every download writes to the same app.apk path in the cache download folder.
        downloader.download(url, "$downloadDir/app.apk", FormalApkDownloadCallback(), null)
    }

    private val downloadDir: String
        /**
         * Creates the folder on demand each time the property is read.
         */
        private get() {
            val path = CachePaths.getCacheRootDir(
                applicationContext
            ) + "/download"
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }

    // ------------------------------------------------------------------------------ 对外静态方法，数据外传
    companion object {
        private var downloading = false//是否正在下载中

        /**
         * Called by FormalApkDownloadCallback when the download completes.
         */
        fun setDownloading(isDownloading: Boolean) {
            downloading = isDownloading
        }

        fun startUpdateService(
            context: Context?,
            isManualUpdate: Boolean,
            mFormalVersionInfo: FormalVersionInfo
        ) {
            // A null context drops the request; any exception from serializing or starting the
            // service is swallowed.
            if (context == null) return
            try {
                val msg = GsonUtils.toJson(mFormalVersionInfo)
                val intent = Intent(context, FormalVersionUpServer::class.java)
                intent.putExtra("isManualUpdate", isManualUpdate)
                intent.putExtra("FormalVersionInfo", msg)
                context.startService(intent)
            } catch (e: Exception) {
            }
        }
    }
}
