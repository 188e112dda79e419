/*
 * Holds an image, itemId, name and router; nameEn is nullable and defaults to empty.
 */
package com.veldelor.goods.bean

import androidx.annotation.Keep

@Keep
data class SubItemData(
    var image: String,
    var itemId: String,
    var name: String,
    var nameEn: String? = "",
    var router: String
)
