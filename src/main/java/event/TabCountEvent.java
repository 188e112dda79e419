package event;

import com.veldelor.goods.bean.SearchProductResultBean;

import java.util.List;

/**
 * Posted on the EventBus when a product search answered: its filter tabs, the number of products
 * found and the screen (type) that searched.
 */
public class TabCountEvent {
    private final List<SearchProductResultBean.FilterType> tab;
    private final int count;
    private final int type;

    public TabCountEvent(List<SearchProductResultBean.FilterType> tab, int count, int type) {
        this.tab = tab;
        this.count = count;
        this.type = type;
    }

    public List<SearchProductResultBean.FilterType> getTab() {
        return tab;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }
}
