/*
 * Holds an appointment id and an appointment date as a plain Serializable holder.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class SFExpressConfirmResultBean implements Serializable{

    private long appointId;
    /**
     * Date kept as text. Nothing here parses or validates it.
     */
    private String appointDate;

    public String getAppointDate() {
        return appointDate;
    }

    public long getAppointId() {
        return appointId;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }
}
