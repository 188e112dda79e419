/*
 * Holds the search conditions of a product list (category, sort and chosen filters) and turns them
 * into request strings. getPPath joins the result path, brand id, price filter and each selected
 * filter group into a ';'-separated string. getSortStr and setSortStr write and read a
 * 'type:order;defaultSort' sort string. refreshCondition copies the price filter and the
 * selected-filter map from another instance.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.AmountUtil;
import com.veldelor.goods.util.ListUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 商品列表搜索条件数据
 */

public class ProductSearchConditionBean implements Serializable {
    /**
     * Sort type codes held in sortType; setSortStr takes only SORT_NEW, SORT_PRICE and
     * SORT_DISCOUNT from a sort string.
     */
    public static final int SORT_DEFAULT_INIT = -1; //默认排序初始值
    public static final int SORT_DEFAULT = 0; //默认排序
    public static final int SORT_NEW = 1; //最新排序
    public static final int SORT_PRICE = 9; //价格
    public static final int SORT_DISCOUNT = 14; //折扣
    public static final int PRICE_ORDER_DOWN = 0; //降序
    public static final int PRICE_ORDER_UP = 1; //升序
    public static final int DISCOUNT_ORDER = 1;

    private int categoryId; //选中的品类ID
    /**
     * Both start at -1 until a sort is chosen; getPriceOrder treats an order of -1 as ascending.
     */
    private int sortType = -1; //排序方式
    private int sortOrder = -1; //排序顺序
    private String filter = ""; //搜索详情中的filter
    private String searchResultPath = "";
    private long filterBrandId;
    private List<FilterTabBean> filterTabs;
    /**
     * Selected filter ids per group key; the keys become prefixes in getPPath, and the list sizes
     * add up in getFilterCount.
     */
    private Map<String, List<FilterTabBean>> selectFilterTabsMap;
    private String priceFilterParam;
    private String defaultSort = "";
    private List<SearchProductResultBean.FilterType> tab; //可选的筛选分组
    private List<SearchProductResultBean.FilterCondition> filterTypes; //已选的筛选项

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSearchResultPath() {
        return searchResultPath;
    }

    public void setSearchResultPath(String searchResultPath) {
        this.searchResultPath = searchResultPath;
    }

    /**
     * Sums ListUtils.getSize over every group, e.g. groups of 2 and 3 tabs give 5; a null or empty
     * map gives 0. Tabs without an id are still counted here, though getPPath skips them.
     */
    public int getFilterCount() {
        int count = 0;
        if(null != selectFilterTabsMap && !selectFilterTabsMap.isEmpty()) {
            for(Map.Entry<String, List<FilterTabBean>> entry : selectFilterTabsMap.entrySet()) {
                count += ListUtils.getSize(entry.getValue());
            }
        }
        return count;
    }

    public long getFilterBrandId() {
        return filterBrandId;
    }

    public void setFilterBrandId(long filterBrandId) {
        this.filterBrandId = filterBrandId;
    }

    public List<FilterTabBean> getFilterTabs() {
        return filterTabs;
    }

    public void setFilterTabs(List<FilterTabBean> filterTabs) {
        this.filterTabs = filterTabs;
    }

    public Map<String, List<FilterTabBean>> getSelectFilterTabsMap() {
        return selectFilterTabsMap;
    }

    public void setSelectFilterTabsMap(Map<String, List<FilterTabBean>> selectFilterTabsMap) {
        this.selectFilterTabsMap = selectFilterTabsMap;
    }

    public String getPriceFilterParam() {
        return priceFilterParam;
    }

    public void setPriceFilterParam(String priceFilterParam) {
        this.priceFilterParam = priceFilterParam;
    }

    @JSONField(serialize = false)
    public String getPPath() {
        // Each part ends with ';'. Example: path 'p', brand 12, price param 'q' and a group 'k'
        // holding ids 'a' and 'b' give 'p;4:12;q;k:a,b;'.
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(searchResultPath)) {
            sb.append(searchResultPath);
            sb.append(";");
        }
        if(0 != filterBrandId) {
            sb.append("4:");
            sb.append(filterBrandId);
            sb.append(";");
        }
        if(!TextUtils.isEmpty(priceFilterParam)) {
            sb.append(priceFilterParam);
            sb.append(";");
        }
        // Any exception in the group loop, such as a null group list, returns what was built so
        // far instead of propagating.
        try {
            if (null != selectFilterTabsMap && !selectFilterTabsMap.isEmpty()) {
                for (Map.Entry<String, List<FilterTabBean>> entry : selectFilterTabsMap.entrySet()) {
                    List<FilterTabBean> list = entry.getValue();
                    String key = entry.getKey();
                    // The key prefix is written before the first tab that has an id. Every
                    // group still ends with ';', even when no ids were written.
                    int size = list.size();
                    boolean written = false;
                    for (int i = 0; i < size; i++) {
                        if(i < list.size()) {
                            FilterTabBean tab = list.get(i);
                            if (null != tab && !TextUtils.isEmpty(tab.getId())) {
                                sb.append(written ? "," : key + ":");
                                written = true;
                                sb.append(tab.getId());
                            }
                        }
                    }
                    sb.append(";");
                }
            }
        } catch (Exception e) {
            return sb.toString();
        }
        return sb.toString();
    }

    @JSONField(serialize = false)
    public String getFilterItemParam() {
        // Returns filter, or an empty string when filter is null or empty or when filter tabs are
        // set.
        String filterItemString = TextUtils.isEmpty(filter) ? "" : filter;
        return !hasFilterTabs() ? filterItemString : "";
    }

    @JSONField(serialize = false)
    public String getSortRule() {
        // '1' only for SORT_NEW; every other type, price and discount included, maps to '0'.
        return sortType == SORT_NEW ? "1" : "0";
    }

    @JSONField(serialize = false)
    public int getPriceOrder() {
        // Flips the stored order: ascending 1 gives descending 0, while -1, 0 or any other value
        // gives ascending 1.
        if (-1 == sortOrder) {
            return PRICE_ORDER_UP;
        }
        return sortOrder == PRICE_ORDER_UP ? PRICE_ORDER_DOWN : PRICE_ORDER_UP;
    }

    public String getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(String defaultSort) {
        this.defaultSort = defaultSort;
    }

    @JSONField(serialize = false)
    public void setSortStr(String sortStr) {
        // An empty string changes nothing. When the parsed type is 1, 9 or 14, it sets sortType
        // and sortOrder, and any text after the first ';' becomes defaultSort. Example: '9:1;x'
        // gives type 9, order 1 and defaultSort 'x'; '9:1' leaves defaultSort as it was; '5:0' or
        // 'abc' is stored whole as defaultSort. Exceptions are swallowed, so '9:' keeps sortType 9
        // with the order unchanged.
        if(TextUtils.isEmpty(sortStr)) {
            return;
        }
        try {
            if (sortStr.contains(":")) {
                int sep = sortStr.indexOf(';');
                String[] temp = (sep < 0 ? sortStr : sortStr.substring(0, sep)).split(":");
                int type = AmountUtil.parseInt(temp[0]);
                if (type == SORT_NEW || type == SORT_PRICE || type == SORT_DISCOUNT) {
                    sortType = type;
                    sortOrder = AmountUtil.parseInt(temp[1]);
                    if (sep >= 0) {
                        defaultSort = sortStr.substring(sep + 1);
                    }
                    return;
                }
            }
            defaultSort = sortStr;
        } catch (Exception e) {
        }
    }

    @JSONField(serialize = false)
    public String getSortStr() {
        // Writes the pair only for price and discount; a SORT_NEW type set by setSortStr gives
        // just defaultSort. Example: type 14, order 0 and defaultSort 'x' give '14:0;x'.
        if (sortType == SORT_PRICE || sortType == SORT_DISCOUNT) {
            String ret = sortType+":"+sortOrder;
            if(!TextUtils.isEmpty(defaultSort)) {
                ret += ";"+defaultSort;
            }
            return ret;
        }
        return defaultSort;
    }

    public boolean hasFilter() {
        // True when the map has any group or a price filter is set; brand id and result path are
        // not considered.
        return (null != selectFilterTabsMap && !selectFilterTabsMap.isEmpty())
                || !TextUtils.isEmpty(priceFilterParam);
    }

    public boolean hasFilterTabs() {
        return !ListUtils.isEmpty(filterTabs);
    }

    /**
     * Assigns the other bean's map reference, so both beans then share one map object;
     * conditionBean must not be null.
     */
    public synchronized void refreshCondition(ProductSearchConditionBean conditionBean) {
        this.priceFilterParam = conditionBean.getPriceFilterParam();
        this.selectFilterTabsMap = conditionBean.selectFilterTabsMap;
    }

    public List<SearchProductResultBean.FilterType> getTab() {
        return tab;
    }

    public void setTab(List<SearchProductResultBean.FilterType> tab) {
        this.tab = tab;
    }

    /** Replaces the filter groups with the ones of a newer search result. */
    public void refreshTab(List<SearchProductResultBean.FilterType> tab) {
        this.tab = tab;
    }

    public List<SearchProductResultBean.FilterCondition> getFilterTypes() {
        return filterTypes;
    }

    public void setFilterTypes(List<SearchProductResultBean.FilterCondition> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public void refreshQuickCondition(boolean needUpdatePrice, SearchProductResultBean.FilterType filterType) {
    }
}
