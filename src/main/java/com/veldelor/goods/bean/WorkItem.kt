/*
 * Groups three required mutable strings, and data class equality compares all three.
 */
package com.veldelor.goods.bean

data class WorkItem(
        var word: String,
        var routeParam: String,
        var id: String
)
