/*
 * Extends TabAdapter with per-position getters; BaseTabProvider forwards the adapter's icon, badge
 * and title calls to getTabIcon, getTabView and getTabBadge.
 */
package app.tab;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabBadge;
import q.rorbin.verticaltablayout.widget.TabIcon;
import q.rorbin.verticaltablayout.widget.TabTitle;

/**
 * TabProvider 接口
 */
public interface TabProvider extends TabAdapter {

    int getCount();

    TabIcon getTabIcon(int position);

    TabTitle getTabBadge(int position);

    TabBadge getTabView(int position);

    int getTabHeight(int position);

}
