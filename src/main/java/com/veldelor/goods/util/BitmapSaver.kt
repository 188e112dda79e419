package com.veldelor.goods.util

import android.content.Context
import android.graphics.Bitmap
import app.media2.VideoThumbnail
import java.io.File

/**
 * Writes a bitmap as a JPEG file into the app's image cache directory.
 */
object BitmapSaver {

    /**
     * Returns the written file, or null without a context or when the file cannot be written.
     */
    fun saveBitmapToCache(context: Context?, bitmap: Bitmap): File? {
        if (context == null) return null
        return VideoThumbnail.saveBitmapToFile(context, bitmap)
    }
}
