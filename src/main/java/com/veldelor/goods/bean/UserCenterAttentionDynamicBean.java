package com.veldelor.goods.bean;

import java.util.List;

/**
 * The latest update among what the user follows, shown on the user centre: the followed brand,
 * tag or seller (logo and name), how many products came in and a few of their pictures.
 */
public class UserCenterAttentionDynamicBean {
    private String logo;
    private String attentionName;
    private int putOnNumber;
    /** The followed item is a tag (its count reads "新增") rather than a brand or seller ("上新"). */
    private boolean tagItem;
    private List<String> productImageList;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAttentionName() {
        return attentionName;
    }

    public void setAttentionName(String attentionName) {
        this.attentionName = attentionName;
    }

    public int getPutOnNumber() {
        return putOnNumber;
    }

    public void setPutOnNumber(int putOnNumber) {
        this.putOnNumber = putOnNumber;
    }

    public boolean isTagItem() {
        return tagItem;
    }

    public void setTagItem(boolean tagItem) {
        this.tagItem = tagItem;
    }

    public List<String> getProductImageList() {
        return productImageList;
    }

    public void setProductImageList(List<String> productImageList) {
        this.productImageList = productImageList;
    }
}
