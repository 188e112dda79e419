/*
 * A mutable holder pairing a sceneId with an isPause flag that defaults to 0.
 */
package com.veldelor.goods.bean

data class AnchorLeftBack(
    var sceneId: String,
    var isPause: Int = 0,
)
