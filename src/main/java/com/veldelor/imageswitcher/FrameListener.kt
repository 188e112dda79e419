package com.veldelor.imageswitcher

import android.graphics.Bitmap

/**
 * Results of extracting the first frames of videos, in the order of the video list: as bitmaps,
 * as saved file paths or as base64 strings; onMessage reports why nothing was extracted.
 */
interface FrameListener {
    fun onMessage(message: String)

    fun onBitmapsLoaded(bitmaps: List<Bitmap>)

    fun onPathsChanged(paths: List<String>)

    fun onPathsSelected(base64List: List<String>)
}
