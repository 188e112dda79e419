/*
 * Releases WebView memory held by web page activities, either when too many are tracked or when
 * the system reports low memory. Both paths do nothing while cacheTag is non-empty. releaseMemory
 * also limits itself to one release per 20 seconds and, at the two most severe levels, closes the
 * floating live window and posts an OutOfmemory event.
 */
package com.veldelor.goods.app

import android.app.Activity
import android.content.ComponentCallbacks2
import android.text.TextUtils
import app.util.ToastUtils
import com.veldelor.goods.live.widget.livewindow.LiveWindowManager
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.tencent.mm.opensdk.utils.Log
import eventbus.EventBus2 as EventBus
import listener.WebActivityListener

/**
 * WebView 管理器
 */
object WebViewCacheManager {
    private var lastReleaseTime: Long = 0
    private var cacheTag: String = ""

    fun trackWebActivity(activity: Activity) {
        //1.cacheTag 不为空，跳过清理
        if (!TextUtils.isEmpty(cacheTag)) {
            return
        }
        val listActivity = ActivityStack.getInstance().activityList ?: return

        //2.如果新增的activity不是web页面，跳过清理
        if (activity is WebLoadActivity) {
            listActivity.add(activity)
            // Once the list holds 20 or more entries, the oldest one is asked to release its
            // WebView cache and is dropped from the list, but only if it implements
            // WebActivityListener. Otherwise nothing is removed and the list keeps growing.
            if (listActivity.size >= 20) {
                val first = listActivity[0]
                if (first is WebActivityListener) {
                    if (AppEnv.isDebug()) {
                        Log.i("ReleaseCacheManager", "checkWebViewCache:")
                    }
                    (first as WebActivityListener).checkWebViewCache()
                    listActivity.remove(first)
                }
            }
        }
    }

    fun releaseMemory(level: Int) {
        if (AppEnv.isDebug()) {
            Log.i("ReleaseCacheManager", "level:$level")
        }
        //不是清理页面块数据，跳过清理
        if (!TextUtils.isEmpty(cacheTag)) {
            return
        }
        //2.如果距离上次间隔小于20秒，跳过清理
        val time = System.currentTimeMillis()
        // For example, a release at 100000 ms blocks calls until 120000 ms. lastReleaseTime is
        // updated only after an actual pass below, so skipped calls never extend the wait.
        if (time - lastReleaseTime < 20000) {
            return
        }
        // Only these three trim levels act; any other level returns without doing any work.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            AnalyticsTracker.sendMessage("当前内存等级：$level")
            //3.如果当前不是Web相关的level，跳过清理
            val list = ActivityStack.getInstance().activityList
            val topActivity = ActivityStack.getInstance().topActivity
            if (list != null && topActivity != null) {
                val clearList = ArrayList<Activity>()
                for (activity in list) {
                    if (activity is WebLoadActivity) {
                        // At the critical and complete levels every web page, including the
                        // visible top one, releases its cache. At running-low only the pages below
                        // the top do.
                        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                            clearList.add(activity)
                        } else if (activity != topActivity) {
                            clearList.add(activity)
                        }
                    }
                }
                if (!clearList.isEmpty()) {
                    if (AppEnv.isDebug()) {
                        ToastUtils.showCenterToastText("内存不足，开始释放内存")
                    }
                    for (activity in clearList) {
                        (activity as WebLoadActivity).checkWebViewCache()
                    }
                }
                //关掉浮窗直播
                if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    if (LiveWindowManager.getInstance().isLivePopupShowing()) {
                        LiveWindowManager.getInstance().closeWindow()
                    }
                    EventBus.get("OutOfmemory").post(null)
                }
                // Set only when both the stack and the top activity exist, so a pass that found
                // neither leaves the 20-second window untouched.
                lastReleaseTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * 设置需要缓存的bizType
     *
     * @param mv
     */
    fun setCacheTag(mv: String) {
        this.cacheTag = mv
    }
}
