/*
 * Wraps one ProductFilterConditionBean so it can be passed along as a single event object; the
 * condition can be replaced after construction.
 */
package com.veldelor.goods.bean;

public class EventProductFilterCondition {
    private ProductFilterConditionBean condition;

    public EventProductFilterCondition(ProductFilterConditionBean condition) {
        this.condition = condition;
    }

    public ProductFilterConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ProductFilterConditionBean condition) {
        this.condition = condition;
    }
}
