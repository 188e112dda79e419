/*
 * Holds a product id, a user price and a bargain switch, all as strings.
 */
package com.veldelor.goods.bean

data class ActivityUpData(
    var productId: String,
    var userPrice: String,
    var bargainSwitch: String,
)
