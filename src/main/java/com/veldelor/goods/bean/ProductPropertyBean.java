package com.veldelor.goods.bean;

/**
 * One product quality choice of the list filter.
 */
public class ProductPropertyBean {
    private long id;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
