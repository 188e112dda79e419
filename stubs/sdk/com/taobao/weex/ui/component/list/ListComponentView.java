// Stand-in for the Weex SDK's com.taobao.weex.ui.component.list.ListComponentView: what a list
// host view offers its list component.
package com.taobao.weex.ui.component.list;

import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.listview.adapter.RecyclerViewBaseAdapter;

public interface ListComponentView {
    WXRecyclerView getInnerView();

    void setRecyclerViewBaseAdapter(RecyclerViewBaseAdapter adapter);

    RecyclerViewBaseAdapter getRecyclerViewBaseAdapter();

    void notifyStickyShow(WXCell component);

    void notifyStickyRemove(WXCell component);

    void updateStickyView(int scrollY);
}
