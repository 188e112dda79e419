/*
 * Starts offline package downloads from the current top activity, which must be an
 * AppCompatActivity, and passes each package's result on to an OfflineCacheListener.
 * downloadOfflineCaches queues one WebCacheLauncher job per key in OfflinePackageKeys.packageKeys;
 * their listeners share one list to count successes. downloadWeexCache queues only the "weex"
 * package and forwards its result directly. Both return without any callback when there is no
 * usable activity.
 */
package com.veldelor.goods.app.worktask

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.base.OfflinePackageKeys
import com.veldelor.goods.bean.OfflineCacheInfo

class WebCacheManager {

    companion object {
    }


    /**
     * 下载所有离线包
     */
    fun downloadOfflineCaches(
        offlineCacheInfo: OfflineCacheInfo?,
        listener: OfflineCacheListener?
    ) {
        val activity = ActivityStack.getInstance().topActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        if (activity !is AppCompatActivity) {
            return
        }
        // One list is shared by every BatchDownloadListener of this call; an empty key list queues
        // nothing and never calls back.
        val list = ArrayList<String>()
        val packageKeys = OfflinePackageKeys.packageKeys
        for (packageKey in packageKeys) {
            val downloadListener: PackageDownloadListener = BatchDownloadListener(list, listener)
            WebCacheLauncher.create(activity)
                .enqueueDownload(packageKey, offlineCacheInfo, downloadListener)
        }
    }



    /**
     * 下载weex离线包
     */
    fun downloadWeexCache(listener: OfflineCacheListener?) {
        val activity = ActivityStack.getInstance().topActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        if (activity !is AppCompatActivity) {
            return
        }
        val downloadListener: PackageDownloadListener = SingleDownloadListener(listener)
        WebCacheLauncher.create(activity).enqueueDownload("weex", null, downloadListener)
    }

    private class SingleDownloadListener(private val listener: OfflineCacheListener?) :
        PackageDownloadListener {
        override fun onSucceed(packageType: String) {
            Log.i("WebCacheDownManager", "$packageType:下载成功")
            listener?.onSucceed(packageType)
        }

        override fun onFailed(packageType: String, msg: String) {
            Log.i("WebCacheDownManager", "$packageType:下载失败:$msg")
            listener?.onFailed(packageType, msg)
        }
    }

    private class BatchDownloadListener(
        private val list: ArrayList<String>,
        private val listener: OfflineCacheListener?
    ) : PackageDownloadListener {

        override fun onSucceed(packageType: String) {
            Log.i("WebCacheDownManager", "$packageType:下载成功")
            list.add(packageType)
            // Example: with two keys, the first success leaves size 1 and reports nothing, and the
            // second reaches 2 and calls onSucceed once with that last type; any failure is
            // forwarded at once, so onSucceed may never come.
            if (list.size >= OfflinePackageKeys.packageKeys.size) {
                listener?.onSucceed(packageType)
            }
        }

        override fun onFailed(packageType: String, msg: String) {
            Log.i("WebCacheDownManager", "$packageType:下载失败:$msg")
            listener?.onFailed(packageType, msg)
        }
    }
}
