/*
 * Loads one or many image paths with a VideoCompressTask and sets a target size for each path.
 */
package com.veldelor.imageswitcher

interface ImageSourceListener {
    fun loadImage(path: String, task: VideoCompressTask)

    fun setTargetSize(path: String, size: Int)

    fun loadImages(paths: List<String>, task: VideoCompressTask)
}
