/*
 * Reports the permission result, capture success with a path, asynchronous crop completion,
 * capture errors and torch state.
 */
package com.veldelor.goods.ui.consignment

interface TakePhotoCallback {
    fun onGetPermissionStatus(status: Boolean)
    fun onTakePicturesSuccess(imagePath: String)
    fun onAsynchronousCroppingComplete(imagePath: String)
    fun onTakePicturesError(e: String)
    fun onFlashStatusCall(enableTorch: Boolean)
}
