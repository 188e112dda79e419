/*
 * Holds a single integer status that defaults to zero when omitted.
 */
package com.veldelor.goods.bean

data class OderResult(
    var status: Int = 0
)
