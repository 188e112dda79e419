/*
 * Holds a tab's TabType, names, selected and unselected icons, and a products count.
 */
package com.veldelor.goods.bean

import tab.TabType

data class MainTabInfo(
    var mType: TabType,
    var tabName: String? = "",
    var noTabName: String? = "",
    var selectIcon: String = "",
    var notSelectIcon: String = "",
    var products : Int = 0
)
