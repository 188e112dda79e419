/*
 * Default TabProvider that routes the tab layout's TabAdapter getters onto the provider's own
 * methods: getIcon goes to getTabIcon, getBadge to getTabView and getTitle to getTabBadge.
 */
package app.tab;

import q.rorbin.verticaltablayout.widget.TabBadge;
import q.rorbin.verticaltablayout.widget.TabIcon;
import q.rorbin.verticaltablayout.widget.TabTitle;

/**
 * TabProvider 实现类
 */
public abstract class BaseTabProvider implements TabProvider {

    @Override
    public TabIcon getTabIcon(int position) {
        // Null means no icon at this position unless a subclass overrides it.
        return null;
    }

    @Override
    public TabBadge getTabView(int position) {
        return null;
    }

    // The layout's adapter reads the tabs through these.
    @Override
    public TabIcon getIcon(int position) {
        return getTabIcon(position);
    }

    @Override
    public TabBadge getBadge(int position) {
        return getTabView(position);
    }

    @Override
    public TabTitle getTitle(int position) {
        // Titles come from getTabBadge, which is not defined here, so every concrete subclass must
        // supply it.
        return getTabBadge(position);
    }

    @Override
    public int getBackground(int position) {
        // 0 is returned for every position unless a subclass overrides this.
        return 0;
    }

}
