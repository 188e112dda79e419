/*
 * Carries a nullable list of seller VIP patterns, plus a price and text strings.
 */
package com.veldelor.goods.bean

data class PackSellInfo(
        var list: List<SellerVipPatternsInfo>?,
        var newSellerText:String = "",
        var pricePopText: String,
        var price: String,
)
