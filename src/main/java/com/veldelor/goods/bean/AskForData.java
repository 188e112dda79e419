/*
 * Mutable pair of an id and an icon string, both null until set.
 */
package com.veldelor.goods.bean;

public class AskForData {
    private String id;
    private String ico;

    public String getIco() {
        return ico;
    }

    public String getId() {
        return id;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setId(String id) {
        this.id = id;
    }
}
