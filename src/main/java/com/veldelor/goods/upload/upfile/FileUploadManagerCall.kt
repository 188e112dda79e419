/*
 * Manager callbacks: a task reports that it finished, and a batch reports success or failure with
 * its results and call key.
 */
package com.veldelor.goods.upload.upfile

import com.veldelor.goods.bean.FileUploadResult

interface FileUploadManagerCall {
    fun onTaskFinished(fileUpLoadTask: UploadTask?)
    fun onUploadsFinished(dataList: List<FileUploadResult>?, callKey: String?)
    fun onUploadFailed(msg: String?, dataList: List<FileUploadResult>?, callKey: String?)
}
