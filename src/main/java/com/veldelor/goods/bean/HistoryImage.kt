/*
 * Image record with nullable url and id; @JvmOverloads adds Java constructor overloads.
 */
package com.veldelor.goods.bean

data class HistoryImage @JvmOverloads constructor(
    var url: String? = "",
    var id: String? = "",
    var isLocalCache: Boolean = false
)
