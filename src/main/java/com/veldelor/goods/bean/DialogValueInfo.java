package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The value shown in a VIP popup (VipPopipsInfo.dialogValue): the number of years and which kind
 * of value it is.
 */
public class DialogValueInfo implements Serializable {
    private int year;
    private int type;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
