package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * An objective label page's head: the label's name, how many products carry it and the search
 * path (ppath) that lists them.
 */
public class ObjectiveTagDetailBean implements Serializable {

    private String labelName;
    private int labelCount;
    private String ppath;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public String getPpath() {
        return ppath;
    }

    public void setPpath(String ppath) {
        this.ppath = ppath;
    }
}
