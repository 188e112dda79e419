/*
 * Holds sale-related text fields for an order, each defaulting to empty.
 */
package com.veldelor.goods.bean

data class SaleCodeInfo(
    var canEditSale: String = "",
    var saleNickName: String = "",
    var saleRoleName: String = "",
    var orderId: String = "",
    var saleId: String = ""
)
