package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A reason to pick from a list: a return reason, or a feedback question type.
 */
public class ReturnReasonBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
