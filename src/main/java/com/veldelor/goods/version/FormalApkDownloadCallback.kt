/*
 * When the formal APK download finishes, clears the shared downloading flag and installs the file
 * from the current activity.
 */
package com.veldelor.goods.version

import download.DownloadCallback
import com.veldelor.goods.app.ActivityStack

internal class FormalApkDownloadCallback : DownloadCallback {
    override fun onDownloaded(filePath: String) {
        FormalVersionUpServer.setDownloading(false)//完成下载
        ApkInstaller.install(ActivityStack.getInstance().currentActivity(), filePath)
    }
}
