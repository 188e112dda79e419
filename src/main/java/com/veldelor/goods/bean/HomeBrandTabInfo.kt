/*
 * Holds a brand tab's id, names and ppath; only nameEn may be null.
 */
package com.veldelor.goods.bean

data class HomeBrandTabInfo(
    var id: Int,
    var nameEn: String? = "",
    var name: String = "",
    var ppath: String
)
