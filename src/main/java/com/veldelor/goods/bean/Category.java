package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    private String id;
    private String name;
    private List<Category> childList;

    public Category() {
    }

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getChildList() {
        return childList;
    }

    public void setChildList(List<Category> childList) {
        this.childList = childList;
    }

    @Override
    public String toString() {
        return name;
    }
}
