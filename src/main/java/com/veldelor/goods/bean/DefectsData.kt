/*
 * Selectable entry with an id and name; isSelect starts false, so new entries are unselected.
 */
package com.veldelor.goods.bean

data class DefectsData(var id: String, var name: String, var isSelect: Boolean = false)
