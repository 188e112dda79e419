/*
 * Wraps one ProductSearchConditionBean held by plain reference assignment; the setter can replace
 * it, so a receiver reads whichever condition was set last.
 */
package com.veldelor.goods.busEvent;

import com.veldelor.goods.bean.ProductSearchConditionBean;

public class EventReSearchRequestMsg {
    private ProductSearchConditionBean condition;

    public EventReSearchRequestMsg(ProductSearchConditionBean condition) {
        this.condition = condition;
    }

    public ProductSearchConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ProductSearchConditionBean condition) {
        this.condition = condition;
    }
}
