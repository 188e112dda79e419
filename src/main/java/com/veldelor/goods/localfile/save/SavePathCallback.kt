/*
 * Receives either the saved file's path or a failure reason.
 */
package com.veldelor.goods.localfile.save

interface SavePathCallback {
    fun onSuccess(filePath: String)
    fun onFailure(reason: String)
}
