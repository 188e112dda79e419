/*
 * Holds an item's price filter and filter tabs; the two tab fields have no defaults, so callers
 * must pass them.
 */
package com.veldelor.goods.bean

data class ProductHomeItemData(
    var id: String = "",
    var hasPriceFilter: Boolean = false,
    var isEmptyView: Int = -1,
    var priceFilter: String = "",
    var filterTab: FilterTabBean?,
    var selectConditions: List<FilterTabBean>?
)
