/*
 * Declares four callbacks that report selected paths, loaded bitmaps, changed paths and text
 * messages.
 */
package com.veldelor.imageswitcher

import android.graphics.Bitmap

interface ImageSelectCallback {
    fun onPathsSelected(paths: List<String?>)
    fun onBitmapsLoaded(bitmaps: List<Bitmap?>)
    fun onPathsChanged(paths: List<String?>)
    fun onMessage(msg: String?)
}
