package com.veldelor.goods.bean;

/**
 * One step of a trade's progress: its label and an optional description under it.
 */
public class TradeBean {
    private String label;
    private String desc;

    public TradeBean(String label, String desc) {
        this.label = label;
        this.desc = desc;
    }

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
