package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * One product condition (degree) choice: its id, the degree text and a description.
 */
public class DegreeBean implements Serializable {
    private int id;
    private String value;
    private String desc;

    public DegreeBean() {
    }

    public DegreeBean(int id, String value) {
        this.id = id;
        this.value = value;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
