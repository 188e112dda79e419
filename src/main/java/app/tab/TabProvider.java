package app.tab;

import q.rorbin.verticaltablayout.widget.b_2;
import q.rorbin.verticaltablayout.widget.c_2;
import q.rorbin.verticaltablayout.widget.d_2;

/**
 * TabProvider 接口
 */
public interface TabProvider {

    /**
     * Each getter below is asked per tab position; BaseTabProvider returns null for icon and view.
     */
    int getCount();

    b_2 getTabIcon(int position);

    d_2 getTabBadge(int position);

    c_2 getTabView(int position);

    int getTabHeight(int position);

}
