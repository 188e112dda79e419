/*
 * Pairs a required video URL with an optional frame bitmap, path and Base64 string.
 */
package com.veldelor.imageswitcher.ben

import android.graphics.Bitmap

data class VideoFrameData(
    var videoUrl:String,
    var frameBitmap: Bitmap? = null,
    var framePath: String? = "",
    var frameBase64:String? = ""
)
