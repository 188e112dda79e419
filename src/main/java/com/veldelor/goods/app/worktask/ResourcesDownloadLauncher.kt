/*
 * Queues a one-off WorkManager job that runs ResourcesDataWorker once a network is connected, and
 * turns its outcome into a config-data callback. enqueueResourcesDownload packs the type and the
 * optional item info into the work input, enqueues the job under a unique name for each call, then
 * observes the job's WorkInfo by the same tag. The launcher is the LifecycleOwner for that
 * observation and uses the activity's lifecycle, so delivery follows that lifecycle and stops once
 * the activity is destroyed.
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
import com.veldelor.goods.bean.ZipResourcesItemInfo

class ResourcesDownloadLauncher(private var activity: AppCompatActivity?) : LifecycleOwner {

    companion object;

    /**
     * The activity must be non-null when observe(this, ...) reads this lifecycle;
     * enqueueResourcesDownload returns early otherwise.
     */
    override val lifecycle: Lifecycle
        get() = this.activity!!.lifecycle

    fun enqueueResourcesDownload(
        type: String,
        info: ZipResourcesItemInfo?,
        listener: ConfigDataListener?
    ) {
        // A null or finishing activity returns without any listener callback.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED).build()
        // The timestamp makes each call's name and tag distinct, so the observer sees only this
        // request and REPLACE only affects calls made in the same millisecond.
        val uniqueId = "ResourcesData" + System.currentTimeMillis()
        val workManager = AppApplication.getInstance().initWorkManager()

        val builder = Data.Builder()
        if (info != null) {
            builder.putString("input_data", GsonUtils.toJson(info));
        }
        val inputData = builder
            .putString("type_key", type)
            .build()
        val work = OneTimeWorkRequest.Builder(ResourcesDataWorker::class.java)
            .addTag(uniqueId)
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()
        workManager?.beginUniqueWork(uniqueId, ExistingWorkPolicy.REPLACE, work)?.enqueue()
        workManager?.getWorkInfosByTagLiveData(uniqueId)?.observe(this, ConfigDataObserver(listener))
    }

    interface ConfigDataListener {
        fun onConfigDataSucceed(data: String)
        fun onConfigDataError(message: String)
    }

    private class ConfigDataObserver(private val listener: ConfigDataListener?) :
        (List<WorkInfo>) -> Unit {

        /**
         * Only the first WorkInfo is read; SUCCEEDED and FAILED notify the listener, while
         * enqueued, running, blocked and cancelled states are ignored.
         */
        override fun invoke(infoList: List<WorkInfo>) {
            if (infoList.isNotEmpty()) {
                val info = infoList[0]
                val state = info.state
                when (state) {
                    WorkInfo.State.SUCCEEDED -> run {
                        val output = info.outputData
                        val json = output.getString("OUTPUT_KEY")
                        val result: TaskResult = GsonUtils.fromJson(json, TaskResult::class.java)
                        // Success is reported only when TaskResult says success and its data is a
                        // non-null String; every other case reports its own error text.
                        if (result.isSucesss) {
                            if (result.data != null) {
                                if (result.data is String) {
                                    listener?.onConfigDataSucceed(result.data as String)
                                } else {
                                    listener?.onConfigDataError("类型不匹配");
                                }
                            } else {
                                listener?.onConfigDataError("config数据为空");
                            }
                        } else {
                            listener?.onConfigDataError(result.errorMsg)
                        }
                    }
                    WorkInfo.State.FAILED -> listener?.onConfigDataError("更新失败:${GsonUtils.toJson(infoList)}");
                    else -> {
                    }
                }
            }
        }

    }
}
