/*
 * Data class carrying a single mutable url string, empty by default.
 */
package com.veldelor.goods.bean

data class ImagerResultData(
    var url: String = ""
)
