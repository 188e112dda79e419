/*
 * Holds a nullable video URL, cover image URL and cover Base64 string, each empty by default.
 */
package com.veldelor.imageswitcher.ben

data class VideoResultData(
    var videoUrl: String?="",
    var coverImageUrl: String? = "",
    var coverImageBase64: String ?= ""
)
