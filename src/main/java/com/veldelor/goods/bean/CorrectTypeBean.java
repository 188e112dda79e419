package com.veldelor.goods.bean;

/**
 * One type of product-data correction a seller can report (the enum list of productCorrectType): its id
 * and the text shown.
 */
public class CorrectTypeBean {
    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
