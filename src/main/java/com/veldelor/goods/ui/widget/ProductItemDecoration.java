/*
 * Gives two-column product items a gap of spacing between columns, split as half on each inner
 * side, and a full spacing below every item.
 */
package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.DensityUtils;

/**
 * 文件描述：商品分割设置
 */
public class ProductItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean hasHeader;

    public ProductItemDecoration(int spacing) {
        // spacing is converted from dp to pixels once, here, using the application context.
        this.spacing = DensityUtils.dp2px(AppApplication.getInstance(), spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
        int currentPosition = parent.getChildAdapterPosition(view);
        if (hasHeader) {
            if (currentPosition == 0) return;
            currentPosition = currentPosition - 1;
        }
        // Even positions get the half gap on the right and odd ones on the left, e.g. spacing of
        // 10 px puts 5 px on each side of the middle.
        int columnPosition = currentPosition % 2;
        outRect.right = columnPosition == 0 ? spacing / 2 : 0;
        outRect.left = columnPosition == 0 ? 0 : spacing / 2;
        outRect.bottom = spacing;
    }
}
