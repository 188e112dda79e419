// Stand-in for the Weex SDK's com.taobao.weex.ui.view.listview.WXRecyclerView: the RecyclerView
// of a Weex list, laid out as a list, a grid or a waterfall.
package com.taobao.weex.ui.view.listview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WXRecyclerView extends RecyclerView {
    public static final int TYPE_LINEAR_LAYOUT = 1;
    public static final int TYPE_GRID_LAYOUT = 2;
    public static final int TYPE_STAGGERED_GRID_LAYOUT = 3;

    public WXRecyclerView(Context context) {
        super(context);
    }

    public void initView(Context context, int type, int columnCount, float columnGap, int orientation) {
        if (type == TYPE_GRID_LAYOUT) {
            setLayoutManager(new GridLayoutManager(context, Math.max(1, columnCount), orientation, false));
        } else if (type == TYPE_STAGGERED_GRID_LAYOUT) {
            setLayoutManager(new StaggeredGridLayoutManager(Math.max(1, columnCount), orientation));
        } else {
            setLayoutManager(new ExtendedLinearLayoutManager(context, orientation, false));
        }
    }
}
