/*
 * Renders a view into a bitmap via its drawing cache, passing the bitmap, or the text of any
 * thrown exception, to an optional callback.
 */
package com.veldelor.goods.util.share

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

object BitmapCapture {

    interface CaptureCallback {
        fun onResult(bitmap: Bitmap)
        fun onBitmaoError(error: String)
    }

    fun captureView(activity: Activity, targetView: View, callback: CaptureCallback?) {
        try {
            targetView.isDrawingCacheEnabled = true
            targetView.buildDrawingCache()
            val bitmap = targetView.drawingCache
            callback?.onResult(bitmap)
            // Runs after onResult returns, so the callback handles the bitmap while the cache
            // still exists.
            targetView.destroyDrawingCache()
        } catch (e: Exception) {
            callback?.onBitmaoError(e.toString())

        }
    }

}
