// Stand-in for the Weex SDK's com.taobao.weex.ui.view.refresh.core.WXSwipeLayout: the frame round a
// list that holds its pull-refresh header above the list view. The engine starts a pull refresh
// from the page's refresh element; there is no engine here, so none starts and the header stays
// closed; finishPullRefresh ends a refresh and tells the offset listeners the list is back at 0.
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WXSwipeLayout extends FrameLayout {
    public interface OnRefreshOffsetChangedListener {
        void onOffsetChanged(int offset);
    }

    private final FrameLayout headerView;
    private final List<OnRefreshOffsetChangedListener> offsetListeners = new ArrayList<>();
    private View targetView;
    private boolean refreshing;

    public WXSwipeLayout(Context context) {
        super(context);
        headerView = new FrameLayout(context);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Puts the list view in, under the header. */
    public void addTargetView(View target) {
        targetView = target;
        addView(target, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getHeaderView() {
        return headerView;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void finishPullRefresh() {
        refreshing = false;
        if (targetView != null) {
            targetView.setTranslationY(0);
        }
        for (OnRefreshOffsetChangedListener l : new ArrayList<>(offsetListeners)) {
            l.onOffsetChanged(0);
        }
    }

    public void addOnRefreshOffsetChangedListener(OnRefreshOffsetChangedListener listener) {
        if (listener != null && !offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }
    }
}
