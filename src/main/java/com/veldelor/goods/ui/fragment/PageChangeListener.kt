/*
 * Keeps a horizontal brand tab list in step with a ViewPager. When a page becomes selected, the
 * brand at the same index is marked selected in the adapter and scrolled into view. Scrolling and
 * scroll-state changes are ignored.
 */
package com.veldelor.goods.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.veldelor.goods.ui.adapter.BrandTabAdapter

class PageChangeListener(brandAdapter: BrandTabAdapter, manager: LinearLayoutManager) :
    ViewPager.OnPageChangeListener {
    private val brandAdapter: BrandTabAdapter
    private val manager: LinearLayoutManager

    init {
        this.brandAdapter = brandAdapter
        this.manager = manager
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }


    /**
     * The page index is used directly as the brand index, so the adapter's list must be in the
     * same order as the pages.
     */
    override fun onPageSelected(position: Int) {
        brandAdapter.setSelectedPosition(position)
        manager.scrollToPosition(position)
    }

}
