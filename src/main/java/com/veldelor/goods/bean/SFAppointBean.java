/*
 * Holds an appointment id together with its status and time as strings that are stored and
 * returned unchanged, so nothing here formats or parses a time.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class SFAppointBean implements Serializable {
    private long appointId;
    private String appointStatusText;
    private String appointTimeText;

    public long getAppointId() {
        return appointId;
    }

    public String getAppointStatusText() {
        return appointStatusText;
    }

    public String getAppointTimeText() {
        return appointTimeText;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }

    public void setAppointStatusText(String appointStatusText) {
        this.appointStatusText = appointStatusText;
    }

    public void setAppointTimeText(String appointTimeText) {
        this.appointTimeText = appointTimeText;
    }
}
