/*
 * Holds a pay type, SKU, id and amount still awaiting payment.
 */
package com.veldelor.goods.bean

data class CreaterOaderPayInfo(
    var payType: Int,
    var sku: String,
    var id: Long,
    var waitPayMoney: Double
)
