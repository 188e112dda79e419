/*
 * Describes a country's dialing code, names and ISO code, and every field has a default.
 */
package com.veldelor.goods.bean

data class PoneCodeData(
    var dialingCode: Int = 0,
    var nameZh: String = "",
    var nameEn: String = "",
    var isCommon: Int = 0,
    var isoCode: String = "",
)
