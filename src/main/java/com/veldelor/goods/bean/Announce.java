package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * One announcement line of a scrolling notice bar: its id and title.
 */
public class Announce implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
