/*
 * Pairs a timeDate string with a list of HistoryImage; each instance gets its own list.
 */
package com.veldelor.goods.bean

data class HistoryItemInfo(
    var timeDate: String = "",
    var imageList: ArrayList<HistoryImage> = ArrayList()
)
