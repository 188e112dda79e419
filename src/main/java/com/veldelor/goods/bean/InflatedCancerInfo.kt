/*
 * Wraps one string named data, empty by default.
 */
package com.veldelor.goods.bean

data class InflatedCancerInfo(
    var data: String = ""
)
