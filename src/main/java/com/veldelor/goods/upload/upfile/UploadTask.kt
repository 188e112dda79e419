/*
 * Lets a running upload be stopped, or be told that one of its paths was removed.
 */
package com.veldelor.goods.upload.upfile

interface UploadTask {

    fun cancel()

    fun onPathRemoved(path: String)
}
