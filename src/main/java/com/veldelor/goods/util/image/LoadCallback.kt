/*
 * Receives a bitmap load's result from ImageLoader2: either the bitmap or a fixed failure message.
 */
package com.veldelor.goods.util.image

import android.graphics.Bitmap

interface LoadCallback {
    fun onSucceed(bitmap: Bitmap)

    fun onFailed(msg: String)
}
