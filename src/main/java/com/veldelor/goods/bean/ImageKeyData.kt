/*
 * Describes one image slot, with its required flag and default, network and local image sources.
 */
package com.veldelor.goods.bean

/**
 * Only requestKey, requestName and isFlawImg have defaults; every other argument is required.
 */
data class ImageKeyData(
    var requestKey: String = "",
    var requestName: String = "",
    var isRequired: Boolean,
    var defaultImageUrl: String,
    var networkImageUrl: String?,
    var isFlawImg: Boolean = false,
    var localImgUrl: String?,
    var isAdd: Boolean,
    var localAddUrl: Int
)
