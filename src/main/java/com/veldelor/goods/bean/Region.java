package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class Region implements Serializable {
    private String id;
    private String name;
    private List<Region> childList;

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

    public List<Region> getChildList() {
        return childList;
    }

    public void setChildList(List<Region> childList) {
        this.childList = childList;
    }

    @Override
    public String toString() {
        return name;
    }
}
