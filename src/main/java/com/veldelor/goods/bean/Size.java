/*
 * A serializable id and name pair built through its constructor; isChildren starts at 0.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class Size implements Serializable {
    public Size(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String id;
    public String name;
    public int isChildren = 0;
}
