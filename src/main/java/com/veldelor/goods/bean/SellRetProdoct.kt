/*
 * Bundles returned products, a headline product, logistics type and optional return address.
 */
package com.veldelor.goods.bean

data class SellRetProdoct(
    var defaultReturnAddress: NewAddressBean? = null, //	默认退回地址
    var products: MutableList<NewProductInfo>,
    var topProduct: NewProductInfo,
    var logisticsTypeName: String
)
