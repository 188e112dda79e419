package com.veldelor.imageswitcher

/**
 * The image picker under the name its callers use; the class is ImagerSelectManager.
 */
typealias ImageSelectManager = ImagerSelectManager
