/*
 * Spaces a two-column product list whose position 0 gets no offsets.
 */
package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.DensityUtils;

/**
 * 文件描述：专区商品item边框
 */
public class TopicProductItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public TopicProductItemDecoration(int spacing) {
        // spacing is converted from dp to pixels once, using the application context.
        this.spacing = DensityUtils.dp2px(AppApplication.getInstance(), spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
        int currentPosition = parent.getChildAdapterPosition(view);
        // From position 1 on, odd positions take half the spacing on the right and even ones on
        // the left, so each pair meets with a full gap; every such item gets spacing below.
        if (currentPosition > 0) {
            int columnPosition = currentPosition % 2;
            outRect.right = columnPosition == 1 ? spacing / 2 : 0;
            outRect.left = columnPosition == 1 ? 0 : spacing / 2;
            outRect.bottom = spacing;
        }

    }
}
