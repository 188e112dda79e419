package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * One newly added brand in the "new brands" list, grouped by brand type in the response map.
 * The tag view shows its name.
 */
public class NewAddBrandBean implements Serializable {
    private long id;
    private String name;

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
}
