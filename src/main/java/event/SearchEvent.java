package event;

import com.veldelor.goods.bean.SearchProductResultBean;

import java.util.List;

/**
 * Posted on the EventBus after the first search result of a list arrived: its filter tabs, quick
 * filter tab and result count, for the list with the given refreshType.
 */
public class SearchEvent {
    private List<SearchProductResultBean.FilterType> tab;
    private SearchProductResultBean.FilterType quickFilterTab;
    private int count;
    private int refreshType;

    public SearchEvent(List<SearchProductResultBean.FilterType> tab, SearchProductResultBean.FilterType quickFilterTab,
                       int count, int refreshType) {
        this.tab = tab;
        this.quickFilterTab = quickFilterTab;
        this.count = count;
        this.refreshType = refreshType;
    }

    public List<SearchProductResultBean.FilterType> getTab() {
        return tab;
    }

    public SearchProductResultBean.FilterType getQuickFilterTab() {
        return quickFilterTab;
    }

    public int getCount() {
        return count;
    }

    public int getRefreshType() {
        return refreshType;
    }
}
