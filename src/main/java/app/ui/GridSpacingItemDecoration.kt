/*
 * Aligns RelativeLayout grid items by column through their gravity instead of setting offsets.
 * Other views get the default offsets.
 */
package app.ui

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private var spacing: Int, private var spanCount: Int) : RecyclerView.ItemDecoration() {
    @SuppressLint("RtlHardcoded")
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view is RelativeLayout) {
            val position = parent.getChildLayoutPosition(view)
            // With spanCount 3, position 3 is aligned left, 4 is centred and 5 is aligned right.
            // With spanCount 1 every item is aligned left.
            if (position % spanCount == 0) {
                view.gravity = Gravity.LEFT
            } else if (position % spanCount == spanCount - 1) {
                view.gravity = Gravity.RIGHT
            } else {
                view.gravity = Gravity.CENTER
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

}
