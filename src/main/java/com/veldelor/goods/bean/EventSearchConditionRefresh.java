/*
 * Event payload for refreshing search conditions. It carries either a list of filter tabs with an
 * ok flag, or a refresh type with a filter condition and a doFilter flag. Each constructor fills
 * only one of these two groups and leaves the other group at null, 0 or false, so a receiver can
 * tell which form it got only from which fields are set.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class EventSearchConditionRefresh {

    private int refreshType;
    private List<SearchProductResultBean.FilterType> tab;
    private ProductSearchConditionBean filterCondition;
    private boolean ok;
    private boolean doFilter = false;      //是否进行筛选

    public EventSearchConditionRefresh() {
    }

    public ProductSearchConditionBean getFilterCondition() {
        return filterCondition;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public List<SearchProductResultBean.FilterType> getTab() {
        return tab;
    }

    public boolean isDoFilter() {
        return doFilter;
    }

    public boolean isOk() {
        return ok;
    }

    public void setDoFilter(boolean doFilter) {
        this.doFilter = doFilter;
    }

    public void setFilterCondition(ProductSearchConditionBean filterCondition) {
        this.filterCondition = filterCondition;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public void setTab(List<SearchProductResultBean.FilterType> tab) {
        this.tab = tab;
    }


    /**
     * Tab form: refreshType stays 0, filterCondition stays null, and doFilter stays false.
     */
    public EventSearchConditionRefresh(List<SearchProductResultBean.FilterType> tab, boolean ok) {
        this.tab = tab;
        this.ok = ok;
    }

    /**
     * Condition form: tab stays null and ok stays false.
     */
    public EventSearchConditionRefresh(int refreshType, ProductSearchConditionBean filterCondition, boolean doFilter) {
        this.refreshType = refreshType;
        this.filterCondition = filterCondition;
        this.doFilter = doFilter;
    }
}
