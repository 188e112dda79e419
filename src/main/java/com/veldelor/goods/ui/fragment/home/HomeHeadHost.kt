/*
 * Contract a home header's host implements: it exposes index, head info and expand state, and
 * accepts bar and scroll updates.
 */
package com.veldelor.goods.ui.fragment.home

import com.veldelor.goods.bean.HomeHeadInfo

interface HomeHeadHost {
    val currentShowIndex: Int
    val homeHeadInfo: HomeHeadInfo?
    val expandAndCollapse: Int
    fun onHiddenChangedVisible(): Boolean
    fun setCurrentBar(currentBar: Int)
    fun setViewPage2Scroll(scroll: String)
}
