/*
 * Adds gaps between photo grid cells, assuming four cells per row: a top gap on every row but the
 * first, and a left gap on every column but the first.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.veldelor.goods.util.DensityUtils;

/**
 * 照片选取页，GridLayoutManager对应的decoration
 */

public class PhotoPickGridItemDecoration extends RecyclerView.ItemDecoration {
    //间距
    private int itemSpacing;

    public PhotoPickGridItemDecoration() {
    }

    public PhotoPickGridItemDecoration(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.itemSpacing == 0) {
            // A zero spacing, from the no-argument constructor or a passed 0, is replaced once by
            // 6dp and then kept.
            this.itemSpacing = DensityUtils.dp2px(view.getContext(), 6);
        }
        int pos = parent.getChildAdapterPosition(view);
        int row = pos / 4;
        outRect.top = row < 1 ? 0 : this.itemSpacing;
        outRect.left = pos == 0 || (pos % 4 == 0 && row > 0) ? 0 : this.itemSpacing;
        outRect.right = 0;
        outRect.bottom = 0;
    }
}
