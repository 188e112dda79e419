/*
 * Groups a product's id, brand, category details and images; all fields are required.
 */
package com.veldelor.goods.bean

data class ProductUpInfo(
    var brandConsignName: String,
    var brandId: String,
    var brandName: String,
    var categoryDesc: String,
    var categoryId: String,
    var categoryName: String,
    var images: List<String>,
    var productId: String
)
