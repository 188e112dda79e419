package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A region of the address tree (province, city or district) with the regions below it.
 */
public class RegionBean implements Serializable {
    private long id;
    private String name;
    private List<RegionBean> childList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RegionBean> getChildList() {
        return childList;
    }

    public void setChildList(List<RegionBean> childList) {
        this.childList = childList;
    }
}
