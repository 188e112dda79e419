/*
 * Plain holder for a dynamic-update count and a has-attention flag, exposed through setters and
 * getters; unset values stay 0 and false.
 */
package com.veldelor.goods.bean;

/**
 * 关注动态数量
 */
public class AttentionDynamicCountBean {
    private int attentionDynamicNumber;
    private boolean isHasAttention;

    public void setAttentionDynamicNumber(int attentionDynamicNumber) {
        this.attentionDynamicNumber = attentionDynamicNumber;
    }

    public void setIsHasAttention(boolean isHasAttention) {
        this.isHasAttention = isHasAttention;
    }

    public int getAttentionDynamicNumber() {
        return attentionDynamicNumber;
    }

    public boolean isIsHasAttention() {
        return isHasAttention;
    }

}
