// Stand-in for the Weex SDK's com.taobao.weex.ui.view.WXHorizontalScrollView: the host view of a
// horizontal scroller, a plain HorizontalScrollView.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class WXHorizontalScrollView extends HorizontalScrollView {
    public WXHorizontalScrollView(Context context) {
        super(context);
    }
}
