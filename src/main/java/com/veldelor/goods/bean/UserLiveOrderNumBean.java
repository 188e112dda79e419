/*
 * Holds three independent counts, attentionCount, subscribeCount and wishCount, each read and
 * written through its own accessor pair with no checks. Each starts at zero and takes any int,
 * including negatives.
 */
package com.veldelor.goods.bean;

public class UserLiveOrderNumBean {

    private int attentionCount;
    private int subscribeCount;
    private int wishCount;

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public int getWishCount() {
        return wishCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public void setWishCount(int wishCount) {
        this.wishCount = wishCount;
    }
}
