/*
 * Serializable holder for a list of EnumDataBean.SecondValueBean entries and the time they were
 * last updated.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnumValueListBean implements Serializable {
    private int updateFlag;
    /**
     * Starts as an empty list, so getValues returns a non-null list until setValues is given null.
     */
    private List<EnumDataBean.SecondValueBean> values = new ArrayList<>();
    private long updateTime;

    public List<EnumDataBean.SecondValueBean> getValues() {
        return values;
    }

    public void setValues(List<EnumDataBean.SecondValueBean> values) {
        this.values = values;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
