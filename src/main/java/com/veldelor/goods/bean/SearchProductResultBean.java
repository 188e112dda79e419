package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a product search: the products, the total count, and the filter tabs the result
 * can be narrowed by.
 */
public class SearchProductResultBean implements Serializable {

    private int count;
    private List<ProductBean> list;
    private List<FilterType> tab;
    private FilterType quickFilterTab;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ProductBean> getList() {
        return list;
    }

    public void setList(List<ProductBean> list) {
        this.list = list;
    }

    public List<FilterType> getTab() {
        return tab;
    }

    public void setTab(List<FilterType> tab) {
        this.tab = tab;
    }

    public FilterType getQuickFilterTab() {
        return quickFilterTab;
    }

    public void setQuickFilterTab(FilterType quickFilterTab) {
        this.quickFilterTab = quickFilterTab;
    }

    /**
     * Merges a newly loaded page: a refresh replaces the products, a further page is appended.
     * The count follows the newest page.
     */
    public void refreshResult(SearchProductResultBean result, boolean isRefresh) {
        if (result == null) return;
        count = result.getCount();
        List<ProductBean> merged = new ArrayList<>();
        if (!isRefresh && list != null) {
            merged.addAll(list);
        }
        if (result.getList() != null) {
            merged.addAll(result.getList());
        }
        list = merged;
    }

    /**
     * A filter group ("品类", "种类", ...) with its options.
     */
    public static class FilterType implements Serializable {
        private String id;
        private String name;
        private String value;
        private boolean expandable;
        private List<FilterCondition> tabs = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isExpandable() {
            return expandable;
        }

        public void setExpandable(boolean expandable) {
            this.expandable = expandable;
        }

        public List<FilterCondition> getTabs() {
            if (tabs == null) {
                tabs = new ArrayList<>();
            }
            return tabs;
        }

        public void setTabs(List<FilterCondition> tabs) {
            this.tabs = tabs;
        }
    }

    /**
     * One option of a filter group: key is its label, value what the search sends. typeId and
     * typeName name its group; parentId links a "种类" option to its "品类" value.
     */
    public static class FilterCondition implements Serializable {
        private String key;
        private String value;
        private String typeId;
        private String typeName;
        private String parentId;
        private boolean expandable;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public boolean isExpandable() {
            return expandable;
        }

        public void setExpandable(boolean expandable) {
            this.expandable = expandable;
        }

        /** The same option of the same group: equal typeId, key and value. */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FilterCondition)) return false;
            FilterCondition other = (FilterCondition) o;
            return TextUtils.equals(typeId, other.typeId)
                    && TextUtils.equals(key, other.key)
                    && TextUtils.equals(value, other.value);
        }

        @Override
        public int hashCode() {
            int h = typeId == null ? 0 : typeId.hashCode();
            h = 31 * h + (key == null ? 0 : key.hashCode());
            return 31 * h + (value == null ? 0 : value.hashCode());
        }
    }
}
