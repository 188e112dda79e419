/*
 * Adds spacing between cells of a grid with colmumCount columns. The child's layout position
 * decides whether it is treated as a left, right or middle column.
 */
package com.veldelor.goods.ui.consignment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val space: Int, private val colmumCount: Int) : RecyclerView.ItemDecoration() {
    @SuppressLint("RtlHardcoded")
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildLayoutPosition(view)
        // With space 30 and 2 columns, even positions get left 0 and right 15, odd positions get
        // left 15 and right 0, and every cell gets 15 top and bottom.
        if ((position % colmumCount == 0)) {
            outRect.left = 0
            outRect.right = space / 2
            outRect.top = space / 2
            outRect.bottom = space / 2
        } else if ((position % colmumCount == colmumCount - 1)) {
            outRect.left = space / 2
            outRect.right = 0
            outRect.top = space / 2
            outRect.bottom = space / 2
        } else {
            outRect.left = space / 2
            outRect.right = space / 2
            outRect.top = space / 2
            outRect.bottom = space / 2
        }
    }
}
