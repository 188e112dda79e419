/*
 * Wraps a nullable list of home entries, each pairing a position type with a product.
 */
package com.veldelor.goods.bean

data class ProductParData(
    var list: List<ProductHomeData>?
)
