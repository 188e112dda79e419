/*
 * Pairs a required string payload with a key that defaults to empty.
 */
package com.veldelor.goods.bean.web

data class CacheData(
    var key: String = "",
    var data: String
)
