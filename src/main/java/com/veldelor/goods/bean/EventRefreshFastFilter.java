/*
 * Event payload pairing an int refresh type with a ProductSearchConditionBean filter condition. It
 * can be built empty and filled through setters, or filled at once by the two-argument
 * constructor; the class gives the type value no meaning.
 */
package com.veldelor.goods.bean;

public class EventRefreshFastFilter {
    private int refreshType;
    private ProductSearchConditionBean filterCondition;

    public EventRefreshFastFilter() {
    }

    public ProductSearchConditionBean getFilterCondition() {
        return filterCondition;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setFilterCondition(ProductSearchConditionBean filterCondition) {
        this.filterCondition = filterCondition;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public EventRefreshFastFilter(int refreshType, ProductSearchConditionBean filterCondition) {
        this.refreshType = refreshType;
        this.filterCondition = filterCondition;
    }
}
