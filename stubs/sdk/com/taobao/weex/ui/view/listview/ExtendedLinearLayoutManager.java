// Stand-in for the Weex SDK's com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager.
package com.taobao.weex.ui.view.listview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ExtendedLinearLayoutManager extends LinearLayoutManager {
    public ExtendedLinearLayoutManager(Context context) {
        super(context);
    }

    public ExtendedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
