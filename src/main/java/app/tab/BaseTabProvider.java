package app.tab;

import q.rorbin.verticaltablayout.widget.b_2;
import q.rorbin.verticaltablayout.widget.c_2;

/**
 * TabProvider 实现类
 */
public abstract class BaseTabProvider implements TabProvider {

    /**
     * Default with no icon; getCount, getTabBadge and getTabHeight are left to subclasses.
     */
    @Override
    public b_2 getTabIcon(int position) {
        return null;
    }

    @Override
    public c_2 getTabView(int position) {
        return null;
    }

}
