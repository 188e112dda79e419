/*
 * Holds the integer flag that decides whether a new wish list may be created.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WishListLimitBean {
    private int isAllow;

    public int getIsAllow() {
        return isAllow;
    }

    /**
     * Only exactly 1 counts as allowed, so 0, 2 or -1 give false. fastjson does not write this
     * derived value.
     */
    @JSONField(serialize = false)
    public boolean isAllowCreate() {
        return 1 == isAllow;
    }

    public void setIsAllow(int isAllow) {
        this.isAllow = isAllow;
    }
}
