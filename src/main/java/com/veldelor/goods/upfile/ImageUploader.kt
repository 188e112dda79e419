/*
 * Builds a multipart form POST from text params and files, sends it asynchronously on the HTTP/1.1
 * client from NetworkClient, and reports the outcome to an UploadCallback on the main thread.
 * upload assembles and enqueues the request, and UploadResponseCallback reads the reply as
 * ImagerResponse and chooses success or failure. The companion exposes the gateway upload
 * endpoint, but upload only uses the url it is given.
 */
package com.veldelor.goods.upfile

import android.text.TextUtils
import app.util.GsonUtils
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.bean.ImagerResponse
import com.veldelor.goods.httpbase.NetworkClient
import com.veldelor.goods.upfile.UploadConstants.OCTET_STREAM_TYPE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

class ImageUploader {

    companion object {
        /**
         * Built once when the companion initializes, from the value of AppConfig.gatewayUrl at
         * that moment.
         */
        private val uploadUrl = "${AppConfig.gatewayUrl}/basics/api/common/upload"
        fun getUploadUrl(): String {
            return uploadUrl
        }
    }

    /**
     * url must be non-null, and fileKey must be non-null whenever files is non-empty, or the !!
     * calls throw on the caller's thread before anything is sent. Null params or files just add no
     * parts. The call returns at once, and the result arrives through callback.
     */
    fun upload(
        url: String?,
        params: Map<String, String>?,
        fileKey: String?,
        files: List<File>?,
        callback: UploadCallback?
    ) {
        // 拿到 builder
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // 对http添加文本类型的请求参数
        params?.let {
            for ((key, value) in it) {
                builder.addFormDataPart(key, value)
            }
        }
        // 把图片文件添加到 builder 里面
        files?.let {
            for (file in files) {
                // Every file shares the single form field name fileKey. Each part uses the file's
                // own name as its filename and has the octet-stream type.
                builder.addFormDataPart(fileKey!!, file.name, RequestBody.create(OCTET_STREAM_TYPE, file))
            }
        }
        // 创建 RequestBody
        val requestBody: RequestBody = builder.build()
        // 创建 请求
        val request: Request =
            Request.Builder().apply { fileKey?.let { addHeader("file_name_key", it) } }.url(url!!).post(requestBody).build()
        // 使用 OkHttpClient 发送请求
        NetworkClient.getInstance().getHttp11Client().newCall(request)
            .enqueue(UploadResponseCallback(callback))
    }

    /**
     * OkHttp calls this on its worker thread. Each outcome is launched on Dispatchers.Main through
     * GlobalScope, so the callback may touch UI.
     */
    class UploadResponseCallback(private val callback: UploadCallback?) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onFailure(e.message)
            }
            call.cancel()
        }

        override fun onResponse(call: Call, response: Response) {
            val code = response.code
            // The body is read on the worker thread, and use closes the response afterwards.
            // Bodies of non-200 replies are never read and become "".
            val body = response.use { if (code == 200) it.body!!.string() else "" }
            GlobalScope.launch(Dispatchers.Main) {
                if (code == 200) {
                    if (!TextUtils.isEmpty(body)) {
                        val imagerResponse = GsonUtils.fromJson(body, ImagerResponse::class.java)
                        // Success needs ImagerResponse.code equal to 100000 and non-empty data.
                        // For example, code 100000 with data "" goes to onFailure with msg.
                        if (imagerResponse.code == 100000 && imagerResponse.data != null && !TextUtils.isEmpty(
                                imagerResponse.data
                            )
                        ) {
                            callback?.onSuccess(imagerResponse.data)
                        } else {
                            callback?.onFailure(imagerResponse.msg)
                        }
                    } else {
                        callback?.onFailure("result为空")
                    }
                } else {
                    // For example, HTTP 500 reports "错误码500".
                    callback?.onFailure("错误码${code}")
                }
            }
            call.cancel()
        }
    }
}
