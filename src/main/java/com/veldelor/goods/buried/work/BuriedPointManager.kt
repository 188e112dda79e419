/*
 * Queues tracking records and decides when to hand an upload to WorkManager. addRecord encodes
 * each record through the database-side BuriedPointManager, then calls flush. flush checks the
 * enabled flag, shouldFlush and the privacy state, enqueues a network-constrained
 * BuriedPointSendTask and clears pendingData. The sending flag blocks further flushes until the
 * worker calls scheduleFlush or resetSending; these post message 1000 or 1001 to a main-looper
 * Handler, whose handleMessage clears the flag.
 */
package com.veldelor.goods.buried.work

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest

import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.PrivacyConfirmManager
import com.veldelor.goods.app.UserPrefs

import app.util.GsonUtils
import app.tracking.TrackingSwitch

object BuriedPointManager : Handler.Callback {
    private var debugMode = false
    private var enabled = true

    /**
     * Counts the records added since the last flush; the worker reads its batch from the database
     * side, not from this list.
     */
    private val pendingData: ArrayList<String> = ArrayList()
    /**
     * This is zero at start, so the 15-second test in shouldFlush passes for the first flush.
     */
    private var lastSendTime: Long = 0
    /**
     * The handler is bound to the main looper, so messages posted from the worker are handled on
     * the main thread.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper(), this)

    private var sending = false

    init {
        if (!enabled) {
            TrackingSwitch.applyTrackingType(AppConfig.getBaseConfig().sensorSwitch)
        }
        // The saved choice is read only in debug builds, and any value other than "1" leaves
        // debugMode false.
        if (AppEnv.isDebug()) {
            val isDebug = UserPrefs.getCommonString("BuriedPointIsDebug")
            debugMode = if (TextUtils.isEmpty(isDebug)) {
                false
            } else if (isDebug == "1") {
                true
            } else {
                false
            }
        }
    }


    private fun encodeJson(jsonObject: Map<String, Any?>): String {
        val value = GsonUtils.toJson(jsonObject)
        return com.veldelor.goods.app.db.gaps.BuriedPointManager.saveBuriedPoint(value)
    }

    /**
     * 判断是否发送权限
     */
    private fun shouldFlush(): Boolean {
        return if (sending) { //发送中
            // Example: 14 pending records and 10 s since the last send gives false, so a delayed
            // flush waits; a 15th record, or 16 s passing, gives true.
            false
        } else debugMode || pendingData.size >= 15 || System.currentTimeMillis() - lastSendTime > 15 * 1000
    }

    fun resetSending() {
        handler?.sendEmptyMessage(1001)
    }

    fun scheduleFlush(isDelay: Boolean) {
        val flushMessage = handler?.obtainMessage()
        flushMessage?.what = 1000
        flushMessage?.obj = isDelay
        // Message 1000 fires after 2000 ms; isDelay travels as obj, and handleMessage reads it as
        // a force flag.
        handler?.sendMessageDelayed(flushMessage!!, 2000)
    }

    fun isDebugMode(): Boolean {
        return debugMode
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * 添加数据
     */
    fun addRecord(info: Map<String, Any?>?) {
        info?.let {
            // New records are dropped once 1000 are pending.
            if (pendingData.size > 999) {
                return
            }
            if (!enabled) {
                return
            }

            // The queued value is whatever the database-side saveBuriedPoint returns for the JSON.
            val encodedRecord = encodeJson(it)
            pendingData.add(encodedRecord)
            flush()
        }
    }

    /**
     * 设置是否为DEBUG模式
     */
    fun setDebugMode(debug: Boolean) {
        debugMode = debug
        UserPrefs.putCommonString("BuriedPointIsDebug", if (debug) "1" else "0")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1000 -> {
                sending = false
                // A forced message calls flush even with no pending records, but flush is called
                // with its default isDelay, so shouldFlush still gates it.
                val isForce = msg.obj is Boolean && msg.obj as Boolean
                if (pendingData.isNotEmpty() || isForce) {
                    flush()
                }
            }

            1001 -> {
                sending = false
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }


    /**
     * 设置是否启用
     */
    fun setEnabled(enabled: Boolean) {
        BuriedPointManager.enabled = enabled
    }

    /**
     * 数据上传
     */
    fun flush(isDelay: Boolean = true) {
        if (!enabled) {
            return
        }
        // Passing isDelay false skips shouldFlush, including its sending check.
        if (!shouldFlush() && isDelay) {
            return
        }
        // When isAccepted() is true or isAlterAccepted() is false, nothing is sent and pendingData
        // is kept.
        if (PrivacyConfirmManager.isAccepted()||!PrivacyConfirmManager.isAlterAccepted()) {
            if(AppEnv.isDebug()){
                Log.i("BuriedPointSendTask","仅浏览拦截")
            }
            return
        }
        // The flag is set before enqueueing, so later flush calls return until message 1000 or
        // 1001 clears it.
        sending = true
        lastSendTime = System.currentTimeMillis()
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) //有网络
            .build()

        val workRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(BuriedPointSendTask::class.java)
            .setConstraints(constraints) //限制条件
            .addTag(System.currentTimeMillis().toString())
            .setInputData(Data.Builder().putBoolean("BuriedPointData",false).build())
            .build()

        if(AppEnv.isDebug()){
            Log.i("BuriedPointSendTask","发起埋点")
        }

        try {
            AppApplication.getInstance().workManager?.enqueue(workRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The list is cleared after the enqueue attempt, even when the enqueue throws.
        pendingData.clear()
    }

}
