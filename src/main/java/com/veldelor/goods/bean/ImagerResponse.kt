/*
 * Immutable response holding a code, a message and an optional string payload.
 */
package com.veldelor.goods.bean

/**
 * data defaults to null when omitted.
 */
data class ImagerResponse(
    val code: Int,
    val msg: String,
    val data: String? = null
)
