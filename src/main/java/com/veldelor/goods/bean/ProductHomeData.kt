/*
 * Pairs a position type, defaulting to zero, with an optional product.
 */
package com.veldelor.goods.bean

data class ProductHomeData(
    var positionType: Int = 0,
    var product: ProductData? = null
)
