/*
 * Holds click and slide counts plus an isPop code, and exposes showRemind as the boolean decision
 * to show a reminder.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WishCreateRemindConfigBean {
    /**
     * Source-type codes 1 to 5; no method in this class reads them.
     */
    public static final int TYPE_TODAY_UPDATE = 1, TYPE_CATEGORY = 2, TYPE_SEARCH_RESULT = 3;
    public static final int TYPE_OBJECT_LABEL = 4;
    public static final int TYPE_BRAND_HOME = 5;

    private int clickTimes;
    private int slideTimes;
    private int isPop;

    public int getClickTimes() {
        return clickTimes;
    }

    public int getIsPop() {
        return isPop;
    }

    public int getSlideTimes() {
        return slideTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public void setIsPop(int isPop) {
        this.isPop = isPop;
    }

    public void setSlideTimes(int slideTimes) {
        this.slideTimes = slideTimes;
    }

    /**
     * Excluded from fastjson serialization, so the derived showRemind value is not written out as
     * if it were a stored property.
     */
    @JSONField(serialize = false)
    public boolean showRemind() {
        // True only when isPop is exactly 1; for example 0, 2 or -1 give false.
        return 1 == isPop;
    }
}
