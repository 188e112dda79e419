/*
 * Mutable update-info holder; strings default empty, updateMode defaults to zero.
 */
package com.veldelor.goods.bean

data class FormalVersionInfo(
    var installUrl: String = "",
    var originVersion: String = "",
    var updateDesc: String = "",
    var updateMode: Int = 0,
    var version: String = ""
)
