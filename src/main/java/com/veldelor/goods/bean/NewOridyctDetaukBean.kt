/*
 * Holds a product's image URLs, current and market prices, SKU, id, name and brand, and derives
 * the first image URL, or an empty string when no image exists.
 */
package com.veldelor.goods.bean

import com.veldelor.goods.util.ListUtils

data class NewOridyctDetaukBean(
    var imageList: List<String>?,
    var price: Double = 0.0,
    var marketPriceFloat: Double = 0.0,
    var sku: String = "",
    var id: Long = 0,
    var name: String,
    var brand: String
) {
    val firstImageUrl: String
        get() {
            if (!ListUtils.isEmpty(imageList)) {
                // Checks for an empty list directly before indexing, so index 0 is only read when
                // an element is present.
                if (!imageList!!.isEmpty()) {
                    return imageList!![0]
                }
            }
            return ""
        }
}
