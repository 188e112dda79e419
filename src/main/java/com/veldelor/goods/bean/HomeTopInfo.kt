/*
 * Groups the values for a top area: cart count, tab list, flags and search text sources.
 */
package com.veldelor.goods.bean

/**
 * Only tabs has no default, so every caller must pass it, even as null.
 */
data class HomeTopInfo(var cartNum: Int = 0,
                       var tabs: MutableList<HomeBrandTabInfo>?,
                       var isLiveVisible: Boolean = false,
                       var isSubscribeOfficialAccount: String = "",
                       var searchShadingList: MutableList<WorkItem>? = null,
                       var searchBoxImg: String? = "")
