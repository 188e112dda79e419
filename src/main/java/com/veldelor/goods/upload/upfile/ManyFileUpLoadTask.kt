/*
 * Sends a batch of selected files as one multipart POST and reports the outcome. When a callback
 * key is set, the outcome goes to a manager; otherwise it goes to a plain FileUploadCallback.
 * upload builds the form from the caller's params, the shared request params and one file part per
 * item, then enqueues the call. OkHttp's callback ends in uploadFinish or uploadError. Both tell
 * the manager the task is finished and drop any queued progress messages. Video progress travels
 * from each request body to the manager through a main-looper Handler as what=1 messages.
 */
package com.veldelor.goods.upload.upfile

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util.GsonUtils
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.coms.ViewModelScopeManager
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.FileUploadResult
import com.veldelor.goods.bean.ManyFileUploadResponse
import com.veldelor.goods.httpbase.NetworkClient
import com.veldelor.goods.util.RequestParamsBuilder
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

class ManyFileUpLoadTask(
    private val activity: Activity?,
    private val onFileUpLoadCall: FileUploadCallback?,
    private val fileUploadManagerCall: FileUploadManagerCall?,
    private val fileUploadCallKey: String?,
    private val isCompression: Boolean
) : UploadTask, Handler.Callback {
    private var scopeManager: ViewModelScopeManager? = ViewModelScopeManager.getInstance(activity)
    /**
     * Bound to the main looper with this task as its callback, so handleMessage runs on the main
     * thread.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper(), this)
    /**
     * Holds the batch from the latest upload call. It stays null until upload passes its empty
     * check, so an early error reports an empty list.
     */
    private var selectedFiles: List<ImgVideSelectData>? = null
    /**
     * Set once the request is enqueued; cancel and onPathRemoved act on it.
     */
    private var call: Call? = null

    /**
     * Each item is reported with its original path, an empty second field and "1" as the third.
     * With a non-empty key the manager receives the list; otherwise the plain callback does.
     */
    private fun uploadError(msg: String) {
        scopeManager?.launchOnUI {
            val pathList = ArrayList<FileUploadResult>()
            selectedFiles?.forEach {
                pathList.add(FileUploadResult(it.path, "", "1"))
            }
            if (!fileUploadCallKey.isNullOrEmpty()) {
                fileUploadManagerCall?.onUploadFailed(msg, pathList, fileUploadCallKey)
            } else {
                onFileUpLoadCall?.onUploadError(msg, pathList)
            }
        }
        // Runs right away on the calling thread, outside the launched block. Queued progress
        // messages are then dropped, so none are delivered after the failure.
        fileUploadManagerCall?.onTaskFinished(this)
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Uses the same routing as uploadError. In addition, the batch is passed to
     * deleteCompressedCache after the manager is told the task is finished.
     */
    private fun uploadFinish(pathList: List<FileUploadResult>) {
        scopeManager?.launchOnUI {
            if (!fileUploadCallKey.isNullOrEmpty()) {
                fileUploadManagerCall?.onUploadsFinished(pathList, fileUploadCallKey)
            } else {
                onFileUpLoadCall?.onUploadFinish(pathList)
            }
        }
        fileUploadManagerCall?.onTaskFinished(this)
        handler?.removeCallbacksAndMessages(null)
        selectedFiles?.let {
            FileUpLoadManager.deleteCompressedCache(it)
        }
    }

    /**
     * The progress goes into the fourth field as text, so 45 becomes "45", and the other fields
     * stay empty. what=1 is the only code handleMessage acts on.
     */
    private fun sendProgressMessage(path: String, progress: Int) {
        val result = FileUploadResult(path, "", "", progress.toString())
        // 发送消息到主线程
        handler?.let {
            it.sendMessage(
                Message.obtain(
                    it,
                    1,
                    result
                )
            )
        }
    }

    /**
     * Cancelling an enqueued OkHttp call makes it report through onFailure, which leads into
     * uploadError.
     */
    override fun cancel() {
        call?.cancel()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Cancels only when the removed path belongs to this batch and the batch holds at most one
     * file. With three files, removing one leaves the request running.
     */
    override fun onPathRemoved(path: String) {
        if (selectedFiles != null) {
            if (call != null) {
                var isInclude = false
                selectedFiles?.forEach {
                    if (it.path == path) {
                        isInclude = true
                    }
                }
                if (isInclude) {
                    if (selectedFiles!!.size <= 1) {
                        call?.cancel()
                    }
                }
            }
        }
    }

    /**
     * Each progress update is passed to the manager as a one-item list through onUploadsFinished,
     * with the key as given, even when it is null. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                val data = msg.obj as FileUploadResult
                fileUploadManagerCall?.onUploadsFinished(arrayListOf(data), fileUploadCallKey)
            }
        }
        return false
    }

    /**
     * Accepts anything that parses as a Double or an Int, so "2.0", "007" and "1e3" all count.
     */
    fun isNumeric(str: String): Boolean {
        return str.toDoubleOrNull() != null || str.toIntOrNull() != null
    }

    fun upload(api: String?, params: Map<String, String>?, fileNameKey: String?, list: List<ImgVideSelectData>?) {
        // A null or empty list fails at once, before selectedFiles is set.
        if (list.isNullOrEmpty()) {
            uploadError("上传数据为空")
            return
        }
        try {
            selectedFiles = list
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            params?.let {
                for (str in it.keys) {
                    var value = it[str]
                    if (value != null) {
                        if (isNumeric(value)) {
                            // A whole number written as a decimal loses its ".0": "2.0" becomes "2".
                            // Other values ("3.9", "007", a long id) are sent as given.
                            value = value.removeSuffix(".0")
                        }
                    }
                    // A null value throws here and ends in the catch below, which reports it
                    // through uploadError.
                    builder.addFormDataPart(str, value!!)
                }
            }

            // The shared request parameters are appended after the caller's own.
            val requestParams = RequestParamsBuilder.buildStringParams()
            for (str in requestParams.keys) {
                val value = requestParams[str]
                builder.addFormDataPart(str, value!!)
            }
            for ((index, imgVideSelectData) in list.withIndex()) {
                // The compressed copy is sent when one exists, but the results still report the
                // original path.
                var path = imgVideSelectData.path
                val comPath = imgVideSelectData.afterCompressionPath
                if (!comPath.isNullOrEmpty()) {
                    path = comPath
                }
                val file = File(path)
                // Progress is forwarded only for video paths, and only when isRangeDownLoading is
                // false. Start and finish events are ignored.
                val requestBody = ProgressRequestBody(file, path, isCompression, FileUpLoadManager.MEDIA_TYPE_OCTET_STREAM, object : ProgressRequestBody.ProgressListener {
                    override fun onProgress(filePath: String, progress: Int, isRangeDownLoading: Boolean) {
                        if (!isRangeDownLoading && VideoFileChecker.isVideoPath(filePath)){
                            sendProgressMessage(filePath, progress)
                        }
                    }

                    override fun onFinish() {
                    }

                    override fun onStart() {
                    }
                })
                // Parts are named by index: with fileNameKey "file", three items become file[0],
                // file[1] and file[2].
                builder.addFormDataPart("$fileNameKey[$index]", file.name, requestBody)
            }

            // A relative api such as "/upload" is appended to the gateway URL, while anything
            // starting with "http" is used unchanged. A null api throws and is caught below.
            val url = if (api!!.startsWith("http")) api else AppConfig.gatewayUrl + api
            val body = builder.build()
            val request = Request.Builder().apply {
                header("file_name_key", fileNameKey!!)
                url(url)
                post(body)
            }.build()

            // Kept so that cancel and onPathRemoved can stop the call. Its responses arrive on an
            // OkHttp worker thread.
            call = NetworkClient.getInstance().getLongTimeoutClient().newCall(request)
            call?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    uploadError("上传错误:" + e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.code == 200) {
                        val responseBody = response.body!!.string()
                        val uploadResponse = GsonUtils.fromJson(responseBody, ManyFileUploadResponse::class.java)
                        if (uploadResponse != null) {
                            // Either the shared success check or a plain code of 0 counts as
                            // success.
                            if (ResResponse.isRequestSuccess(uploadResponse.code) || uploadResponse.code == 0) {
                                val urlList = uploadResponse.data
                                if (!urlList.isNullOrEmpty()) {
                                    val pathList = ArrayList<FileUploadResult>()
                                    // The i-th returned URL is paired with the i-th selected file,
                                    // so the server's list must follow the order in which the
                                    // parts were sent.
                                    for (i in 0 until urlList.size) {
                                        pathList.add(FileUploadResult(selectedFiles!![i].path, urlList[i]))
                                    }
                                    uploadFinish(pathList)
                                } else {
                                    uploadError("返回值为空")
                                }
                            } else {
                                uploadError(uploadResponse.msg)
                            }
                        } else {
                            uploadError("GSON解析失败")
                        }
                    } else {
                        // The body is not read here; only the HTTP status goes into the error
                        // message.
                        response.close()
                        uploadError("视频上传失败code:" + response.code)
                    }
                }
            })
        } catch (e: Exception) {
            // Any exception thrown while building or enqueuing the request, such as a null value
            // or a null file key, ends here as a failure.
            uploadError(e.message.toString())
        }
    }

}
