/*
 * Spaces a four-column photo grid so gaps appear only between cells: the first row gets no top gap
 * and the first column no left gap.
 */
package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.veldelor.goods.util.DensityUtils;

/**
 * ================================================
 * 描    述：图片选择器 间距
 * ================================================
 */
public class PhotoPickGridItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    public PhotoPickGridItemDecoration(){
    }
    public PhotoPickGridItemDecoration(int spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a constructor value the spacing falls back to 6 dp, computed on the first call
        // and kept.
        if (spacing == 0) spacing = DensityUtils.dp2px(view.getContext(), 6);
        int position = parent.getChildAdapterPosition(view);

        int row = position / 4;
        outRect.top = row < 1 ? 0 : spacing;

        int col = position % 4;
        // For example, position 5 is row 1, column 1 and gets both gaps; position 4 starts row 1
        // and gets only the top gap.
        outRect.left = position == 0 ? 0 : (col == 0 && row > 0 ? 0 : spacing);
        outRect.right = 0;
        outRect.bottom = 0;
    }
}
