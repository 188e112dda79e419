/*
 * Receives the outcome of a batch upload: the per-file results when it succeeds, or an error
 * message with the batch's results when it fails.
 */
package com.veldelor.goods.upload.upfile

import com.veldelor.goods.bean.FileUploadResult

interface FileUploadCallback {

    // 上传文件完成
    fun onUploadFinish(pathList: List<FileUploadResult>)

    // 上传文件错误
    fun onUploadError(msg: String, pathList: List<FileUploadResult>)
}
