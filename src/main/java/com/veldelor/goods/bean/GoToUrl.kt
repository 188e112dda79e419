/*
 * Wraps a single mutable url string, which defaults to empty.
 */
package com.veldelor.goods.bean

data class GoToUrl(
    var url: String = ""
)
