/*
 * Picker node that can nest further nodes of the same type in a nullable childList.
 */
package com.veldelor.goods.bean

data class PickerImtenInfo(
        var id: String = "",
        var name: String = "",
        var parent: String = "",
        var childList: MutableList<PickerImtenInfo>? = null,
)
