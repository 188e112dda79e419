/*
 * Runs as an intent service that asks ConfigViewModel for version info and compares its id with
 * one stored in id.txt under the cache download folder. The first result only records the id. A
 * later, different id is saved and a two-button dialog is shown, whose right button downloads the
 * APK to merchan.apk and hands it to VersionApkDownloadCallback for install. The instance
 * downloading flag keeps a second dialog from opening while one is up.
 */
package com.veldelor.goods.version

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.VersionInfo
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.weex.utils.FileUtil
import app.dialog.DialogHelper
import download.ApkDownloader
import java.io.File

class VersionUpServer : IntentService("版本更新" ) {
    private var viewModel: ConfigViewModel? = null
    /**
     * Belongs to each service instance and is cleared by either dialog button, so it only guards
     * dialogs raised by this instance.
     */
    private var downloading = false//更新弹窗显示中，防止重复弹出

    private fun downloadApk(mPreViewInfo: VersionInfo) {
        val downloader = ApkDownloader()
        downloader.download(
            mPreViewInfo.absoluteItemUrl,
            downloadDir + "/merchan.apk",
            VersionApkDownloadCallback(),
            null
        )
    }

    private val downloadDir: String
        get() {
            val path = CachePaths.getCacheRootDir(applicationContext) + "/download"
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }

    private fun checkVersion(){
        // Errors are ignored, and nothing runs if viewModel is null, so a failed request leaves
        // the stored id unchanged.
        viewModel?.getVersionUpInfo("master," , object : ResultCallback<VersionInfo> {
            override fun onError(exception: ErrorMessage) {
            }

            override fun onSuccess(result: VersionInfo) {
                // Example: with no stored id, result id 7 stores "7" and shows no dialog; a later
                // result id 8 stores "8" and prompts.
                if (TextUtils.isEmpty(readVersionId())){
                    saveVersionId(result.id.toString())
                }else{
                    if(result.id.toString() != readVersionId()) {
                        if (downloading) return
                        downloading = true
                        // The new id is stored before the user answers, so cancelling still counts
                        // that version as seen and it is not offered again.
                        saveVersionId(result.id.toString())

                        DialogHelper.DialogBuilder.create()
                            .setContentMsg(result.description)
                            .setRightMsg("去更新")
                            .setLeftMsg("取消")
                            .setCallback(object: DialogHelper.ButtonClickCallback {
                                override fun onLeftClickCall(msg: String) {
                                    downloading = false
                                }

                                override fun onRightClickCall(msg: String) {
                                    downloading = false
                                    downloadApk(result)
                                }
                            })
                            .build(ActivityStack.getInstance().currentActivity())
                            .show()
                    }
                }
            }
        })
    }

    private fun initViewModel() {
        viewModel = ConfigViewModel()
    }

    private fun saveVersionId(id: String) {
        // Writes into downloadDir under the name /id.txt, the same path readVersionId reads back.
        FileUtil.writeFileText(downloadDir, id, "/id.txt")
    }

    fun readVersionId():String{
        return FileUtil.readFileText("$downloadDir/id.txt")
    }

    override fun onCreate() {
        super.onCreate()
        initViewModel()
    }

    /**
     * The intent's contents are not read; each start just runs one check.
     */
    override fun onHandleIntent(intent: Intent?) {
        //判断更新
        checkVersion()
    }

    companion object {

        /**
         * A null context does nothing, and any exception from startService is swallowed.
         */
        fun startService(context: Context?) {
            if (context == null) {
                return
            }
            try {
                val intent = Intent(context, VersionUpServer::class.java)
                context.startService(intent)
            } catch (e: Exception) {
            }
        }
    }
}
