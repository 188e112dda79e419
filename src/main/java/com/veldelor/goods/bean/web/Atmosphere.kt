/*
 * Style and both colours have defaults, but the other three strings must be passed.
 */
package com.veldelor.goods.bean.web

data class Atmosphere(
    var style: Int = 0,
    var startColor: String = "",
    var endColor: String = "",
    var backgroundUrl: String,
    var unselectedTextColor: String,
    var selectedTextColor: String
)
