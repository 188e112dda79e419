/*
 * Wraps a single grade string.
 */
package com.veldelor.goods.bean

data class GradeLadder(
    var grade: String
)
