package com.veldelor.goods.bean;

import java.util.List;

/**
 * One group of a sale's item list: type 0 sold, 1 returned, 2 added clothes, and its items
 * (SellDetailBean.ScreenData, or SellDetailBean.UserAdd for added clothes).
 */
public class SellDetailedBean {
    private int type;
    private List<?> data;

    public SellDetailedBean(int type, List<?> data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
