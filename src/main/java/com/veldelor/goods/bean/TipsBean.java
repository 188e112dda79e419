package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A tip shown in a popup; updateTime tells a new tip from one already shown.
 */
public class TipsBean implements Serializable {
    private String title;
    private String message;
    private long updateTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
