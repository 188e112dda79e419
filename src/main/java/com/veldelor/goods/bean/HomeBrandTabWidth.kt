/*
 * Pairs a tab's names with a Float width and an optional HomeBrandTabInfo.
 */
package com.veldelor.goods.bean

data class HomeBrandTabWidth(

    var tabName: String = "",
    var tabNameEn: String? = "",
    var tabWidth: Float,
    var rawData: HomeBrandTabInfo? = null

)
