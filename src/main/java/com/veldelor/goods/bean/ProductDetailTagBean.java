package com.veldelor.goods.bean;

/**
 * An objective label of a product detail (e.g. 7-day return, 2-day review). labelType 1 and 0
 * are told apart by the tag views; router is where a tap leads.
 */
public class ProductDetailTagBean {
    private long labelId;
    private String labelName;
    private int labelType;
    private String router;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }
}
