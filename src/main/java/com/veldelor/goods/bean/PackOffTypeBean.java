package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A consignment product type picked on the sell-type screen (id and name), handed back in an
 * intent extra. Type 78 is bags.
 */
public class PackOffTypeBean implements Serializable {
    private static final int TYPE_BAGS = 78;

    private int type;
    private String typeString;

    public PackOffTypeBean(int type, String typeString) {
        this.type = type;
        this.typeString = typeString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public boolean isBags() {
        return type == TYPE_BAGS;
    }
}
