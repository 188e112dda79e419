/*
 * Queues a one-off WorkManager download of an offline package, choosing WeexCacheDownloadWorker
 * for "weex" and WebCacheDownloadWorker for "wv", and passes the result to a
 * PackageDownloadListener. enqueueDownload builds work that needs a connected network; its input
 * carries the package type and optional JSON data. It enqueues the work under a unique name for
 * each call and observes WorkInfo by the same tag. Observation is bound to the activity's
 * lifecycle through this launcher, so callbacks stop once that activity is destroyed. isCached
 * lets other code test for a cached zip without creating a launcher.
 */
package com.veldelor.goods.app.worktask

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.util.GsonUtils
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.bean.TaskResult
import webcache.JsBundleCache
import java.io.File

/**
 * 离线包启动下载类
 * 使用[WebCacheLauncher.create]进行初始化
 * [enqueueDownload]丢入下载队列，根据packageType进行下载对应离线包
 * packageType:OfflinePackageKeys.getPackageKeys()
 */
class WebCacheLauncher(private var activity: AppCompatActivity?) : LifecycleOwner {

    companion object {
        fun create(activity: AppCompatActivity?): WebCacheLauncher {
            return WebCacheLauncher(
                activity
            )
        }

        fun isCached(packType: String): Boolean {
            // A package counts as cached whenever its zip file exists at the package zip path; the
            // unzipped folder is not checked.
            return File(JsBundleCache.getPackageZipPath(packType)).exists()
        }
    }

    override val lifecycle: Lifecycle
        get() = this.activity!!.lifecycle

    fun enqueueDownload(
        packageType: String,
        data: Any?,
        listener: PackageDownloadListener?
    ) {
        // With no usable activity the call returns silently, so the listener hears nothing, not
        // even onFailed.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val builder = Data.Builder()

        if (data != null) {
            builder.putString("input_data", GsonUtils.toJson(data))
        }
        val inputData = builder
            .putString("packeg_key", packageType)
            .build()
        // Example: "wv" requested at 123456 ms gives the key "wv123456", used both as the unique
        // work name and as the tag observed below.
        val key = packageType + System.currentTimeMillis()
        val workManager = AppApplication.getInstance().initWorkManager()
        val work: OneTimeWorkRequest
        if (packageType == "weex") {
            work = OneTimeWorkRequest.Builder(WeexCacheDownloadWorker::class.java)
                .addTag(key)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build()
        } else if (packageType == "wv") {
            work = OneTimeWorkRequest.Builder(WebCacheDownloadWorker::class.java)
                .addTag(key)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build()
        } else {
            // Any type other than "weex" or "wv" is rejected at once through onFailed, and no work
            // is queued.
            listener?.onFailed(packageType, "mPackegType$packageType,类型错误")
            return
        }
        workManager?.beginUniqueWork(key, ExistingWorkPolicy.REPLACE, work)?.enqueue()
        workManager?.getWorkInfosByTagLiveData(key)?.observe(this, WebCacheResultObserver(listener, packageType))
    }

    private class WebCacheResultObserver(private val listener: PackageDownloadListener?, private val packageType: String) :
        (List<WorkInfo>) -> Unit {
        /**
         * Only end states notify: SUCCEEDED maps TaskResult success to onSucceed, or to onFailed
         * with its errorMsg, and FAILED gives a fixed message; other states, including cancelled,
         * are ignored.
         */
        override fun invoke(infoList: List<WorkInfo>) {
            if (!infoList.isEmpty()) {
                val info = infoList[0]
                when (info.state) {
                    WorkInfo.State.SUCCEEDED -> run {
                        val output = info.outputData
                        val json = output.getString("OUTPUT_KEY")

                        val result: TaskResult = GsonUtils.fromJson(json, TaskResult::class.java)
                        if (result.isSucesss) {
                            listener?.onSucceed(packageType)
                        } else {
                            listener?.onFailed(packageType, result.errorMsg)
                        }
                    }
                    WorkInfo.State.FAILED -> listener?.onFailed(packageType, "请求错误")
                    else -> {
                    }
                }
            }
        }

    }

}
