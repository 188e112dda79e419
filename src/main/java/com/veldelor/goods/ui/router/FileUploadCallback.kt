package com.veldelor.goods.ui.router

import app.util.GsonUtils
import com.veldelor.goods.bean.FileUploadResult
import com.veldelor.goods.upload.upfile.UpFileCallback
import wendu.dsbridge.CompletionHandler

/**
 * Sends upload results to JS as JSON.
 */
class FileUploadCallback(private val handler: CompletionHandler<Any>?) : UpFileCallback
{
    override fun onUploadError(msg: String, results: List<FileUploadResult>?)
    {
        // An error without results sends no reply at all.
        if (results != null)
        {
            handler?.complete(GsonUtils.toJson(results))
        }
    }

    override fun onUploadFinish(result: MutableList<FileUploadResult>?)
    {
        handler?.complete(GsonUtils.toJson(result))
    }
}
