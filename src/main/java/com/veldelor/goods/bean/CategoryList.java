package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A category group shown by name in a wheel.
 */
public class CategoryList implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
