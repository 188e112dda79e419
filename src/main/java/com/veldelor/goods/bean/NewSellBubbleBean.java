/*
 * Serializable record pairing a user id with a count. It is used for the first-publish bubble
 * reminder shown to new users, and both values are plain longs with no checks.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * 新买家首次点击发布时泡泡提醒实体类
 */
public class NewSellBubbleBean implements Serializable{

    private long openOnTimes; //推送用次数

    private long uid;

    public long getOpenOnTimes() {
        return openOnTimes;
    }

    public long getUid() {
        return uid;
    }

    public void setOpenOnTimes(long openOnTimes) {
        this.openOnTimes = openOnTimes;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
