/*
 * Receives callbacks for one or many selected image paths and for an updated image.
 */
package com.veldelor.imageswitcher

interface ImageEventListener {
    fun onImageSelected(path: String)

    fun onImageUpdated(oldPath: String, newPath: String, compressedPath: String)

    fun onImagesSelected(paths: List<String>)
}
