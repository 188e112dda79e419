/*
 * Groups web page loading settings into one Serializable object, so Java serialization can write
 * it.
 */
package com.veldelor.goods.bean

import java.io.Serializable

/**
 * Every field has a default, so it builds with no arguments; isShowBackgroundMask starts as "1".
 */
data class WebLoadData(
        var url: String = "",
        var webTitle: String? = null,
        var hideHeader: Int? = 0,
        var ppt: String? = "",
        var resultKey: String? = "",
        var needShare: Int? = 0,
        var backButton: String = "",
        var buttonText: String = "",
        var isShowBackgroundMask: String = "1"
) : Serializable
