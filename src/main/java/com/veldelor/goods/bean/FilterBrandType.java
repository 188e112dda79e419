package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * One brand type in the filter list; the list shows its name.
 */
public class FilterBrandType implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
