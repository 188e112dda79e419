/*
 * Installs the finished APK from the current activity, leaving no download flag to reset.
 */
package com.veldelor.goods.version

import download.DownloadCallback
import com.veldelor.goods.app.ActivityStack

internal class VersionApkDownloadCallback : DownloadCallback {
    override fun onDownloaded(filePath: String) {
        ApkInstaller.install(ActivityStack.getInstance().currentActivity(), filePath)
    }
}
