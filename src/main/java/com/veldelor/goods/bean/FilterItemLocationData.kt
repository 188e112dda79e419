/*
 * Mutable holder of three integer vertical measurements, all defaulting to zero.
 */
package com.veldelor.goods.bean

data class FilterItemLocationData(
    var startY: Int = 0,
    var endY: Int = 0,
    var height: Int = 0
)
