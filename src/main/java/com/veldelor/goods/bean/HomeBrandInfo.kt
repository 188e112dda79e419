/*
 * Brand entry with helpers for a combined name and the attention flag.
 */
package com.veldelor.goods.bean

data class HomeBrandInfo(
    var brandId: String,
    var brandLogo: String,
    var brief: String,
    var cnName: String,
    var enName: String,
    var isAttention: Int = 0
) {

    /**
     * Joins cnName and enName with one space, e.g. "A" and "B" give "A B".
     */
    fun getBrandName() = "$cnName $enName"
    /**
     * True only for 1; the default 0 and any other value give false.
     */
    fun isAttentionBool() = isAttention == 1
}
