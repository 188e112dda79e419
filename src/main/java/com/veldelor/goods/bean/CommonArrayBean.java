package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A data object that carries a list under "list", with the list's description.
 */
public class CommonArrayBean<T> implements Serializable {

    private List<T> list;
    private String description;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
