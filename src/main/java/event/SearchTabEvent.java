package event;

import com.veldelor.goods.bean.SearchProductResultBean;

import java.util.List;

/**
 * Posted on the EventBus with the filter tabs and product count of a search's first page, for the
 * filter bar whose refresh type matches.
 */
public class SearchTabEvent {
    private final List<SearchProductResultBean.FilterType> tabs;
    private final int count;
    private final int refreshType;

    public SearchTabEvent(List<SearchProductResultBean.FilterType> tabs, int count, int refreshType) {
        this.tabs = tabs;
        this.count = count;
        this.refreshType = refreshType;
    }

    public List<SearchProductResultBean.FilterType> getTabs() {
        return tabs;
    }

    public int getCount() {
        return count;
    }

    public int getRefreshType() {
        return refreshType;
    }
}
