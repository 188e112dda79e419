package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * Unseen updates on the attention page: how many followed brands and users have news.
 */
public class AttentionBadgeBean implements Serializable {
    private int brandUpdateNum;
    private int userUpdateNum;

    public int getBrandUpdateNum() {
        return brandUpdateNum;
    }

    public void setBrandUpdateNum(int brandUpdateNum) {
        this.brandUpdateNum = brandUpdateNum;
    }

    public int getUserUpdateNum() {
        return userUpdateNum;
    }

    public void setUserUpdateNum(int userUpdateNum) {
        this.userUpdateNum = userUpdateNum;
    }
}
