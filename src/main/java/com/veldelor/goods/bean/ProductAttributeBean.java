package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * One product attribute or measurement: its name and its size/value.
 */
public class ProductAttributeBean implements Serializable {

    private String name;
    private String size;

    public ProductAttributeBean() {
    }

    public ProductAttributeBean(String name, String size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
