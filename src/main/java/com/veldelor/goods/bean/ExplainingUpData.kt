/*
 * Holds a member and scene pair; defaults allow construction with no arguments.
 */
package com.veldelor.goods.bean

/**
 * memberId is nullable, but it starts as an empty string.
 */
data class ExplainingUpData(
    var memberId: String? = "",//会员ID
    var sceneId: Long = 0//直播间ID
)
