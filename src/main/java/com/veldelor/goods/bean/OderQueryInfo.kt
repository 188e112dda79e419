/*
 * Wraps one nullable OderResult, which is null when not passed.
 */
package com.veldelor.goods.bean

data class OderQueryInfo(
    var order: OderResult? = null
)
