/*
 * Mutable data holder that pairs a name with an info text, both empty by default.
 */
package com.veldelor.goods.bean

data class AppItemInfo(
    var name: String = "",
    var info: String = ""
)
