/*
 * Holds two nullable, mutable BrandItemData lists, kept separately as menItems and womenItems.
 */
package com.veldelor.goods.bean

data class SearchProductData(
    var menItems: MutableList<BrandItemData>?,
    var womenItems: MutableList<BrandItemData>?
)
