/*
 * Keeps a user id and two open counters. plusTimes raises openAppTimesFromBeforeOpen by one, while
 * openOnTimes changes only through its setter.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class SellBubbleBean implements Serializable {

    private int openAppTimesFromBeforeOpen;
    private int openOnTimes;
    private long uid;

    public int getOpenAppTimesFromBeforeOpen() {
        return openAppTimesFromBeforeOpen;
    }

    public int getOpenOnTimes() {
        return openOnTimes;
    }

    public long getUid() {
        return uid;
    }

    /**
     * There is no upper bound: past Integer.MAX_VALUE the int wraps to a negative value. The count
     * can be reset only through setOpenAppTimesFromBeforeOpen.
     */
    public void plusTimes() {
        openAppTimesFromBeforeOpen++;
    }

    public void setOpenAppTimesFromBeforeOpen(int openAppTimesFromBeforeOpen) {
        this.openAppTimesFromBeforeOpen = openAppTimesFromBeforeOpen;
    }

    public void setOpenOnTimes(int openOnTimes) {
        this.openOnTimes = openOnTimes;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
