/*
 * Keeps one lazily created manager that gates formal update prompts. Callers go through
 * tryShowUpdate, which returns at once while blocked is set and otherwise starts the update
 * service on a usable activity. Update data can be parked with setPendingUpdate and later replayed
 * by showPendingUpdate.
 */
package com.veldelor.goods.version

import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.bean.FormalVersionInfo

class FormalVersionManager private constructor() {
    /**
     * Set to true by the update service just before its dialog shows; while true, tryShowUpdate
     * and the service's toUpVersion both do nothing.
     */
    var blocked = false//防止多个弹窗重叠

    private var pendingInfo: FormalVersionInfo? = null
    private var isManual = false
    fun tryShowUpdate(manual: Boolean, info: FormalVersionInfo, activity: AppCompatActivity?) {
        if (blocked) {
            return
        }
        showUpdate(manual, info, activity)
    }

    private fun showUpdate(
        manual: Boolean,
        mFormalVersionInfo: FormalVersionInfo,
        activity: AppCompatActivity?
    ) {
        var topActivity = activity
        // 传入页面不可用时改用当前页面
        if (topActivity == null || topActivity.isFinishing) {
            val current = ActivityStack.getInstance().currentActivity()
            if (current != null && current is AppCompatActivity) {
                topActivity = current
            }
        }
        // The current stack activity is used only if it is an AppCompatActivity; if neither the
        // given nor the current one is usable, the update is silently dropped.
        if (topActivity == null || topActivity.isFinishing) return
        FormalVersionUpServer.Companion.startUpdateService(
            topActivity,
            manual,
            mFormalVersionInfo
        )
    }

    fun showPendingUpdate(activity: AppCompatActivity?) {
        if (pendingInfo != null) {
            tryShowUpdate(isManual, pendingInfo!!, activity)
            // Cleared even when tryShowUpdate returned early because blocked was set, so a parked
            // update is offered at most once.
            pendingInfo = null
        }
    }

    // 暂存待显示的更新信息
    fun setPendingUpdate(manual: Boolean, info: FormalVersionInfo?) {
        isManual = manual
        pendingInfo = info
    }

    companion object {
        private var instance: FormalVersionManager? = null

        var currentInstance: FormalVersionManager?
            get() = instance
            set(mFormalVersionManager) {
                instance = mFormalVersionManager
            }

        val orCreate: FormalVersionManager
            get() {
                // Not synchronized; the first read creates the instance and later reads reuse it.
                if (currentInstance == null) currentInstance = FormalVersionManager()
                return currentInstance!!
            }

        /** The one manager, made on first use. */
        fun getInstance(): FormalVersionManager = orCreate
    }
}
