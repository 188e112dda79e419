/*
 * Record of two nullable paths, an error message and two flags: success defaults to true,
 * notCompress to false.
 */
package com.veldelor.imageswitcher.ben

data class VideoCompressData(
    var  videPath: String?= "",
    var compressVideoPath: String? = "",
    var  errorMessage: String ?= "",
    var isCompressSuccess:Boolean = true,
    var notCompress:Boolean =false
)
