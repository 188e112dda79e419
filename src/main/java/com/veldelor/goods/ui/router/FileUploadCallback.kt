/*
 * Reports file-upload outcomes to JavaScript as the JSON of the per-file result list, whether the
 * upload finished or failed.
 */
package com.veldelor.goods.ui.router

import app.util.GsonUtils
import com.veldelor.goods.bean.FileUploadResult
import wendu.dsbridge.CompletionHandler

class FileUploadCallback(private val handler: CompletionHandler<Any>?) : com.veldelor.goods.upload.upfile.FileUploadCallback
{
    // The error message is not sent; only the results list is serialized.
    override fun onUploadError(msg: String, results: List<FileUploadResult>)
    {
        if (results != null)
        {
            handler?.complete(GsonUtils.toJson(results))
        }
    }

    override fun onUploadFinish(result: List<FileUploadResult>)
    {
        handler?.complete(GsonUtils.toJson(result))
    }
}
