/*
 * Callback with separate methods for receiving a URL string or a Bitmap.
 */
package app.base.callback

import android.graphics.Bitmap

interface ImageLoadCallback {
    fun onUrlLoaded(url: String)
    fun onBitmapLoaded(bitmap: Bitmap)
}
