/*
 * Sets the scroll view's top margin to 99 dp when a fast image tab with tabs exists and
 * showFastImageTab is true, and to 0 otherwise. In the same case it scrolls the recycler to the
 * top and freezes its layout.
 */
package com.veldelor.goods.util

import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.bean.ProductResultBean
import com.veldelor.goods.ui.fragment.QuickImageFilterFragment
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView

object ScrollTopMarginHelper {
    fun applyTopMargin(
        scrollView: NestedScrollView?,
        fragment: QuickImageFilterFragment?,
        recyclerView: LoadMoreRecyclerView?,
        bean: ProductResultBean?,
        showFastImageTab: Boolean
    ) {
        // Returns without any change when either scrollView or fragment is null.
        if (scrollView == null || fragment == null) return

        val hasFastImage = bean?.fastImageTab != null
                && !ListUtils.isEmpty(bean.fastImageTab!!.getTabs())
                && showFastImageTab

        // The scroll view's parent must give it FrameLayout params. Any other type throws
        // ClassCastException here.
        val lp = scrollView.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = if (hasFastImage) AndroidUtil.dpToPxInt(AppApplication.getInstance(), 99) else 0
        scrollView.requestLayout()

        if (hasFastImage) {
            // recyclerView must be non-null past the early return, because both uses dereference
            // it with !!.
            recyclerView!!.scrollToPosition(0)
        }

        // Layout stays frozen while the fast image tab shows, and is unfrozen whenever it does
        // not.
        recyclerView!!.isLayoutFrozen = hasFastImage
    }
}
