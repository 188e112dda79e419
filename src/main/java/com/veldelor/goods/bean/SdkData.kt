/*
 * Groups six read-only strings that each default to empty, so a no-argument instance is allowed.
 */
package com.veldelor.goods.bean

data class SdkData (
    val appId: String = "",
    val userId: String = "",
    val version: String = "",
    val nonce: String = "",
    val license: String = "",
    val sign: String = ""
)
