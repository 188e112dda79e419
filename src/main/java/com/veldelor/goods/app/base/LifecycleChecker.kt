/*
 * Reacts when the observed lifecycle owner resumes after its first resume, treating each later
 * resume as a return to the foreground. It reads the top activity from ActivityStack and, at most
 * once per 10 seconds, records a launch event, sends the user to the welcome page if base config
 * is missing, and refetches config through ConfigDataFetcher. ConfigLoadCallback then downloads
 * offline caches, offers an app update and promotes launch config to base config. The same pass
 * also downloads the web cache, may clear notifications and posts a foreground event. firstResume
 * and lastCheckTime are the only state kept between calls.
 */
package com.veldelor.goods.app.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.tracking.BuriedPointManager
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.worktask.ConfigDataFetcher
import com.veldelor.goods.app.worktask.OfflineCacheListener
import com.veldelor.goods.app.worktask.WebCacheManager
import com.veldelor.goods.ui.activity.MainTabsActivity
import com.veldelor.goods.version.FormalVersionManager
import com.veldelor.goods.version.VersionUpServer
import eventbus.EventBus2

/**
 * 生命周期检测：
 * 监听程序回到前台
 */
class LifecycleChecker : DefaultLifecycleObserver {

    /**
     * Cleared on the first onResume, which returns early, so only later resumes do any work.
     */
    private var firstResume = true//是否第一次resume
    /**
     * Set at construction, so a resume 7 seconds after creation gives 7000 < 10000 and is
     * throttled.
     */
    private var lastCheckTime = System.currentTimeMillis()

    companion object

    private fun handleActivity(activity: Activity) {
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (firstResume) {
            firstResume = false
            return
        }
        val activity = ActivityStack.getInstance().topActivity
        // Every later step needs a live activity as its context, so a missing or finishing top
        // activity ends the pass.
        if (activity == null || activity.isFinishing) {
            return
        }
        //前后台判断成功
        if (AppApplication.isMainProcess) {
            if (activity !is MainTabsActivity) {
                handleActivity(activity)
            }
        }
        //检测时间差，即超过10秒进行下面的操作
        if (System.currentTimeMillis() - lastCheckTime < 10 * 1000) {
            return
        }
        // Reset only when the pass runs: with resumes at 11 s and 15 s after the last check, 11 s
        // runs and resets, and 15 s is 4 s later, so it is skipped.
        lastCheckTime = System.currentTimeMillis()
        BuriedPointManager.trackAppLaunch("2")
        //配置数据不存在时重新进入欢迎页
        if (AppConfig.getBaseConfig() == null) {
            //跳转欢迎页
            ActivityStack.gotoWelcome()
        }
        // Activities that are not AppCompatActivity skip the config refetch.
        if (activity is AppCompatActivity) {
            ConfigDataFetcher(activity).fetchConfigData(ConfigLoadCallback())
        }

        StartupHelper.init(activity)
        //每次切换到前台重新下载缓存包
        WebCacheManager().downloadWeexCache(BackstageTaskListener())
        // Notifications are cleared only once privacy has been agreed.
        if (AppApplication.isPrivacyAgreed) {
            //删除所有通知
            NotificationManagerCompat.from(activity).cancelAll()
        }
        if (AppApplication.isMainProcess) {
            if (activity !is MainTabsActivity) {
                handleActivity(activity)
            }
        }
        //test
        if (AppEnv.isDebug()) {
            VersionUpServer.startService(activity)
        }
        //发送app进入前台通知
        EventBus2.create("Backstage_to_foreground ").send(null)
    }

    /**
     * 配置数据获取回调
     */
    internal class ConfigLoadCallback : ConfigDataFetcher.OnConfigDataGetCallback {
        /**
         * Uses the launch config left by the fetch: it starts offline package downloads, offers an
         * update when appVersion is present, and stores initConfig both in memory and
         * persistently.
         */
        override fun onConfigDataReady() {
            val data = AppConfig.getLaunchConfig()
            if (data != null) {
                //下载离线包
                WebCacheManager().downloadOfflineCaches(
                    data.offlinePackage,
                    OfflinePackageListener()
                )
                //存在新版本数据
                val appVersion = data.appVersion
                if (appVersion != null) {
                    val manager = FormalVersionManager.getInstance()
                    manager.tryShowUpdate(false, appVersion, null)
                }
                AppConfig.setBaseConfig(data.initConfig)
                AppConfig.saveBaseConfig(data.initConfig)
            }
            // Cleared even when it was null, so one fetched config is processed only once.
            AppConfig.setLaunchConfig(null)
        }

        /**
         * On error the existing base config is left as it was.
         */
        override fun onConfigDataError(msg: String) {}

        internal class OfflinePackageListener : OfflineCacheListener {
            override fun onSucceed(packegKey: String) {}
            override fun onFailed(packegKey: String, msg: String) {}
        }

    }

    /**
     * 后台任务监听
     */
    private class BackstageTaskListener : OfflineCacheListener {
        override fun onSucceed(packegKey: String) {}
        override fun onFailed(packegKey: String, msg: String) {}
    }

}
