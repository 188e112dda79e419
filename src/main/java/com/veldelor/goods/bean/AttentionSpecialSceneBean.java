/*
 * Plain data for a special tab (id, title, image URL and a follow status), all reached through
 * setters and getters.
 */
package com.veldelor.goods.bean;

public class AttentionSpecialSceneBean {
    /**
     * Defaults to 1 when the source data leaves it unset, the same default AttentionAnchorBean
     * uses for isAttention.
     */
    private int attentionStatus = 1;
    private long specialTabId;
    private String specialTabImgUrl;
    private String specialTabTitle;

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public long getSpecialTabId() {
        return specialTabId;
    }

    public void setSpecialTabId(long specialTabId) {
        this.specialTabId = specialTabId;
    }

    public String getSpecialTabImgUrl() {
        return specialTabImgUrl;
    }

    public void setSpecialTabImgUrl(String specialTabImgUrl) {
        this.specialTabImgUrl = specialTabImgUrl;
    }

    public String getSpecialTabTitle() {
        return specialTabTitle;
    }

    public void setSpecialTabTitle(String specialTabTitle) {
        this.specialTabTitle = specialTabTitle;
    }
}
