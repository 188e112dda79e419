/*
 * Describes a menu entry by id, names, sub-items and a float tab width; only nameEn may be null.
 */
package com.veldelor.goods.bean

data class BrandItemData(
    var menuId: String,
    var name: String,
    var nameEn: String?="",
    var subItems: List<SubItemData>,
    var tabWidth: Float
)
