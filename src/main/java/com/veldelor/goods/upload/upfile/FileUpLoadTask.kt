/*
 * Uploads a batch of selected image or video files in one multipart POST and reports a result for
 * each file. upload builds the form from the caller's params, the shared request params and one
 * part per file, then enqueues the call without blocking. The response callback parses the JSON
 * reply and goes to either uploadFinish or uploadError. Each of these posts the listener callback
 * to the UI scope and tells the manager the task is done. upload sets selectedFiles and call,
 * which cancel, onPathRemoved and the callbacks read later.
 */
package com.veldelor.goods.upload.upfile

import android.app.Activity
import android.text.TextUtils
import app.util.GsonUtils
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.coms.ViewModelScopeManager
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ImagerResponse as FileUploadResponse
import com.veldelor.goods.bean.FileUploadResult
import com.veldelor.goods.httpbase.NetworkClient
import com.veldelor.goods.util.RequestParamsBuilder
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

class FileUpLoadTask(
    private var activity: Activity?,
    private var mOnFileUpLoadCall: FileUploadCallback?,
    private var mFileUploadManagerCall: FileUploadManagerCall?,
    private var fileUploadCallKey: String?
) : UploadTask {
    /**
     * Kept so cancel and onPathRemoved can abort the request in flight; it stays null until upload
     * enqueues.
     */
    private var call: Call? = null
    private var selectedFiles: List<ImgVideSelectData>? = null
    private var scopeManager = ViewModelScopeManager.getInstance(activity)

    override fun cancel() {
        call?.cancel()
    }

    /** Cancels the request when the removed path is the only file being uploaded. */
    override fun onPathRemoved(path: String) {
        // With two or more files in the batch, the shared request keeps running even if the
        // removed path matches one of them.
        if (selectedFiles != null && call != null && selectedFiles!!.any { it.path == path } && selectedFiles!!.size <= 1) {
            call?.cancel()
        }
    }

    /** 上传错误 */
    private fun uploadError(info: String) {
        scopeManager?.launchOnUI {
            mutableListOf<FileUploadResult>().let {
                // Each selected file is reported with an empty address and the flag "1", since one
                // request carries them all.
                selectedFiles?.forEach { fileData ->
                    it.add(FileUploadResult(fileData.path, "", "1"))
                }
                mOnFileUpLoadCall?.onUploadError(info, it)
            }
        }
        // This call runs on the current thread, outside launchOnUI, so the manager can be told
        // before the listener callback runs.
        mFileUploadManagerCall?.onTaskFinished(this)
    }

    /** 全部上传完成 */
    private fun uploadFinish(dataList: List<FileUploadResult>) {
        scopeManager?.launchOnUI { mOnFileUpLoadCall?.onUploadFinish(dataList) }
        mFileUploadManagerCall?.onTaskFinished(this)
        // Compressed copies are deleted only on this success path.
        selectedFiles?.let { FileUpLoadManager.deleteCompressedCache(it) }
    }

    fun upload(
        imgUrl: String?,
        param: Map<String, String>?,
        fileNameKey: String?,
        selectedFiles: List<ImgVideSelectData>?
    ) {
        // This check runs before selectedFiles is assigned, so the error list comes from the
        // earlier value, which is empty on a first call.
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            uploadError("上传数据为空")
            return
        }
        this.selectedFiles = selectedFiles
        try {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            if (param != null) {
                param.keys.forEach { key ->
                    builder.addFormDataPart(key, param[key]!!)
                }
            }
            val commonParams = RequestParamsBuilder.buildStringParams()
            commonParams.keys.forEach { key ->
                builder.addFormDataPart(
                    key,
                    commonParams[key]!!
                )
            }
            selectedFiles.forEach { fileData ->
                var path = fileData.path
                // The compressed copy is sent when its path is non-empty; otherwise the original
                // file is sent.
                if (!TextUtils.isEmpty(fileData.afterCompressionPath)) {
                    path = fileData.afterCompressionPath
                }
                val file = File(path)
                // Every file goes under the same part name. A null fileNameKey throws here, and
                // the catch below reports it.
                builder.addFormDataPart(
                    fileNameKey!!,
                    file.name,
                    RequestBody.create(FileUpLoadManager.MEDIA_TYPE_OCTET_STREAM, file)
                )
            }

            var url = imgUrl.toString()
            // A relative endpoint gets the gateway URL in front, so "/upload" becomes gatewayUrl +
            // "/upload". A URL starting with "http" is used as it is.
            if (!imgUrl!!.startsWith("http")) url = AppConfig.gatewayUrl + imgUrl

            val requestBody = builder.build()
            val request = Request.Builder()
                .header("file_name_key", fileNameKey!!)
                .url(url)
                .post(requestBody)
                .build()

            // enqueue runs the callbacks on an OkHttp worker thread, which is why the listener
            // calls go through launchOnUI.
            call = NetworkClient.getInstance().longTimeoutClient.newCall(request)
            call?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    uploadError("上传错误:${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.code == 200) {
                        val result =
                            GsonUtils.fromJson<FileUploadResponse?>(
                                response.body!!.string(),
                                FileUploadResponse::class.java
                            )
                        if (result != null) {
                            // A reply counts as a success when isRequestSuccess accepts its code
                            // or when the code is 0.
                            if (ResResponse.isRequestSuccess(result.code) || result.code == 0) {
                                if (!TextUtils.isEmpty(result.data)) {
                                    // data holds one address per file, joined by commas.
                                    val addresses = result.data!!.split(",")
                                    val dataList = mutableListOf<FileUploadResult>()
                                    // Addresses are matched to files by position. Data "a,b" for
                                    // two files gives file 0 the address a and file 1 the address
                                    // b.
                                    for (i in addresses.indices) {
                                        val data = this@FileUpLoadTask.selectedFiles!![i]
                                        dataList.add(
                                            FileUploadResult(
                                                data.path,
                                                addresses[i]
                                            )
                                        )
                                    }
                                    uploadFinish(dataList)
                                } else {
                                    uploadError("返回地址为空")
                                }
                            } else {
                                uploadError(result.msg.toString())
                            }
                        } else {
                            uploadError("GSON解析失败")
                        }
                    } else {
                        // The body is closed here because only the 200 path reads it, through
                        // string().
                        response.close()
                        uploadError("视频上传失败code:${response.code}")
                    }
                }
            })
        } catch (e: Exception) {
            // Any failure while building or enqueueing the request ends up here, reported with the
            // exception's message.
            uploadError(e.message.toString())
        }
    }
}
