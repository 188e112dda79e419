/*
 * Coordinates uploads of selected images and videos for an Activity. getInstance returns a
 * ViewModel scoped to an AppCompatActivity that observes its lifecycle, or a plain instance for
 * other activities. uploadWithOptionalCompress checks its input and may compress an all-video
 * selection through VideoCompressManager. uploadDirect then starts a FileUpLoadTask or
 * ManyFileUpLoadTask and holds it in callbacks until onTaskFinished removes it. Result lists
 * passed to onUploadsFinished or onUploadFailed are posted as JSON on the "js_call" EventBus2
 * channel, and onDestroy cancels held tasks and releases the compressor.
 */
package com.veldelor.goods.upload.upfile

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.bean.FileUploadResult
import com.veldelor.goods.localfile.cache.FileDeleteUtils
import com.veldelor.imageswitcher.ImageEventListener
import com.veldelor.imageswitcher.VideoCompressManager
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import app.util.GsonUtils
import eventbus.EventBus2
import okhttp3.MediaType.Companion.toMediaType
import java.io.File

class FileUpLoadManager() : BaseUploadManager(), DefaultLifecycleObserver, FileUploadManagerCall {

    companion object {
        val MEDIA_TYPE_OCTET_STREAM = "application/octet-stream".toMediaType()

        /**
         * For each entry, deletes the compressed copy if one is recorded, otherwise the original
         * path. A file is deleted only when its path contains the app package name followed by the
         * specific cache subpath, so files elsewhere are left alone. A null list does nothing.
         */
        fun deleteCompressedCache(list: List<ImgVideSelectData>?) {
            list?.forEach { data ->
                var cleanPath = data.path
                if (!TextUtils.isEmpty(data.afterCompressionPath))
                    cleanPath = data.afterCompressionPath

                if (!TextUtils.isEmpty(cleanPath) && cleanPath!!.contains(AppApplication.getInstance().applicationContext.packageName + "/cache/zhier/zero")){
                    FileDeleteUtils.deleteFile(cleanPath)
                    if (AppEnv.isDebug()) {
                        Log.i("FileUpLoadManager", "删除零时缓存文件$cleanPath")
                    }
                }
            }
        }

        /**
         * For an AppCompatActivity, ViewModelProvider returns the same manager on repeated calls,
         * so held tasks carry over. activity is reassigned on each call, and observerRegistered
         * keeps the observer from being added twice. Any other Activity gets a fresh instance with
         * no lifecycle observer, so nothing cancels its tasks on destroy.
         */
        fun getInstance(mActivity: Activity): FileUpLoadManager {
            if (mActivity is AppCompatActivity) {
                val manager = ViewModelProvider(mActivity).get(FileUpLoadManager::class.java)
                manager.activity = mActivity
                manager.viewModelScoped = true
                manager.registerLifecycleObserver()
                return manager
            } else {
                return FileUpLoadManager().apply {
                    activity = mActivity
                    viewModelScoped = false
                    observerRegistered = false
                }
            }
        }
    }

    /**
     * Tasks in flight: uploadDirect adds them, onTaskFinished removes them, and onDestroy cancels
     * and clears them.
     */
    private val callbacks = mutableListOf<UploadTask>()

    private var observerRegistered = false

    private fun registerLifecycleObserver() {
        // Skips finishing or non-AppCompat activities. The flag prevents duplicate registration
        // across getInstance calls.
        if (!observerRegistered && activity != null && !activity!!.isFinishing && activity is AppCompatActivity) {
            (activity as AppCompatActivity).lifecycle.addObserver(this)
            observerRegistered = true
        }
    }

    /**
     * True only if every path ends in a video extension. A null or empty list also yields true.
     */
    private fun areAllVideos(files: List<ImgVideSelectData>?): Boolean {
        var isVideo = true
        files?.forEach { file ->
            if (!VideoFileChecker.isVideoPath(file.path))
                isVideo = false
        }
        return isVideo
    }

    private fun uploadDirect(
        url: String?,
        params: Map<String, String>?,
        fileKey: String?,
        files: List<ImgVideSelectData>?,
        compress: String?, callKey:String?, compressFlag: Boolean,
        callback: FileUploadCallback?,
    ) {
        // Only compress equal to "1" selects ManyFileUpLoadTask; null, empty or any other value
        // uses FileUpLoadTask. Each task is started before it is added to callbacks.
        if (TextUtils.isEmpty(compress) || "1" != compress) {
            FileUpLoadTask(activity, callback, this, callKey).apply {
                upload(url, params, fileKey, files)
                callbacks.add(this)
            }
        } else {
            ManyFileUpLoadTask(activity, callback, this, callKey, compressFlag).apply {
                upload(url, params, fileKey, files)
                callbacks.add(this)
            }
        }
    }

    /**
     * A task reports here when it ends, so callbacks stops holding it.
     */
    override fun onTaskFinished(task: UploadTask?) {
        callbacks.remove(task)
    }

    /**
     * Nothing is posted when param is empty or list is null. Otherwise the list is sent as JSON
     * with param as the key.
     */
    override fun onUploadsFinished(list: List<FileUploadResult>?, param: String?) {
        if (!TextUtils.isEmpty(param) && list != null) {
            EventBus2.get("js_call").post(JsCallObserverData(param!!, GsonUtils.toJson(list), false))
        }
    }

    /**
     * msg is not part of the event. The post is built exactly as in onUploadsFinished.
     */
    override fun onUploadFailed(msg: String?, list: List<FileUploadResult>?, param: String?) {
        if (!TextUtils.isEmpty(param) && list != null) {
            EventBus2.get("js_call").post(JsCallObserverData(param!!, GsonUtils.toJson(list), false))
        }
    }

    /**
     * Tells every held task that path is gone, then releases the compressor for the activity.
     */
    fun onImageCompressed(path:String){
        callbacks.forEach {
            it.onPathRemoved(path)
        }
        activity?.let { VideoCompressManager.getInstance(it).release() }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Cancels every held task before clearing the list and releases the compressor. It then
     * unregisters, so a later getInstance can register again.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        callbacks.forEach {
            it.cancel()
        }
        callbacks.clear()
        activity?.let { VideoCompressManager.getInstance(it).release() }
        owner.lifecycle.removeObserver(this)
        observerRegistered = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun uploadWithOptionalCompress(
        url: String?, params: Map<String, String>?,
        files: List<ImgVideSelectData>?,
        fileKey: String, compressFlag: Boolean,
        compress: String?, callKey: String?,
        callback: FileUploadCallback?,
    ) {
        // A null files or an empty url fails at once through the callback with an empty list. An
        // empty files list passes this check.
        if (files == null || TextUtils.isEmpty(url)) {
            callback?.onUploadError("参数为空", emptyList())
            return
        }

        // Compresses only when compressFlag is set and every file is a video. activity must be
        // non-null on this path.
        if (compressFlag && areAllVideos(files)) {
            VideoCompressManager.getInstance(activity!!).startCompress(
                files,callKey,object : ImageEventListener {
                    override fun onImageSelected(errorMsg: String) {
                        callback?.onUploadError(errorMsg, emptyList())
                    }

                    // Each progress report is forwarded as a one-element result list carrying
                    // percent, keyed by fileUploadCallKey.
                    override fun onImageUpdated(
                        path: String,
                        percent: String,
                        fileUploadCallKey: String
                    ) {
                        val result = FileUploadResult(path,"","",percent)
                        val list = mutableListOf<FileUploadResult>().apply { add(result) }
                        onUploadsFinished(list,fileUploadCallKey)
                    }

                    // filePathList must line up with files by index and be at least as long. A
                    // compressed output is kept only if it is smaller: an 8 MB original with 3 MB
                    // output sets afterCompressionPath, while 9 MB output is deleted and the
                    // original is uploaded. Upload then proceeds with compressFlag true.
                    override fun onImagesSelected(filePathList: List<String>) {
                        files.forEachIndexed { index, data ->
                            val compressedPath = filePathList[index]
                            if (data.path != compressedPath) {
                                val file = File(compressedPath)
                                val originFile = File(data.path)
                                // 压缩后更小才使用压缩文件，否则删除压缩文件
                                if (file.length() < originFile.length()) {
                                    data.afterCompressionPath = filePathList[index]
                                } else if (file.exists()) {
                                    file.delete()
                                }
                            }
                        }
                        uploadDirect(url, params, fileKey, files, compress,callKey,true, callback)
                    }
                }
            )
        }
        else {
            // Image or mixed selections, or compressFlag false, are uploaded without compressing
            // here.
            uploadDirect(url, params, fileKey, files, compress,callKey,compressFlag, callback)
        }
    }
}
