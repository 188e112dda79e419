/*
 * Holds one category's id, name, and optional image and description.
 */
package com.veldelor.goods.bean

data class CategoryData(
    var categoryId: String,
    var categoryImg: String? = "",
    var categoryName: String,
    var categoryDesc: String? = "",
)
