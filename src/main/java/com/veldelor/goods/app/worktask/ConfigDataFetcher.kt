/*
 * Starts a one-time WorkManager job running ConfigDataWorker once the device has a network
 * connection, then watches that job's WorkInfo list through a ConfigDataObserver that reports to
 * the caller's callback. The fetcher acts as its own LifecycleOwner by borrowing the activity's
 * lifecycle, so the observation ends when the activity is destroyed. A null or finishing activity
 * makes fetchConfigData return before any work is queued.
 */
package com.veldelor.goods.app.worktask

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import com.veldelor.goods.app.AppApplication

/**
 * 请求结束即可  主要为 config 请求
 *
 */
class ConfigDataFetcher:LifecycleOwner {
    private var mAppCompatActivity: AppCompatActivity? = null

    constructor(mAppCompatActivity: AppCompatActivity?) {
        this.mAppCompatActivity = mAppCompatActivity
    }
    interface OnConfigDataGetCallback {
        fun onConfigDataReady()
        fun onConfigDataError(msg:String)
    }

    public fun fetchConfigData(mOnConfigDataGetCall: OnConfigDataGetCallback?) {
        if (mAppCompatActivity == null || mAppCompatActivity!!.isFinishing()) {
            return
        }
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) //联网网络
            .build()

        // The current time in milliseconds makes each call's tag, and so its unique work name,
        // new. REPLACE only cancels a job started in the same millisecond.
        var tag="configData"+System.currentTimeMillis();
        val workManager = AppApplication.getInstance().initWorkManager()
        val request = OneTimeWorkRequest.Builder(ConfigDataWorker::class.java)
            .addTag(tag)
            .setConstraints(constraints)
            .build()
            // If initWorkManager returns null, the safe calls skip both the enqueue and the
            // observer, and the callback is never called.
            workManager?.beginUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)?.enqueue()

        val workInfos = workManager?.getWorkInfosByTagLiveData(tag)
        workInfos?.observe(this, ConfigDataObserver(mOnConfigDataGetCall));
    }

    /**
     * The !! throws when the activity is null, but fetchConfigData returns before observe can read
     * this in that case.
     */
    override val lifecycle: Lifecycle
        get() = mAppCompatActivity!!.lifecycle

    companion object
}
