/*
 * Holds a trade progress snapshot: two int status codes and a gain amount kept as text. It has no
 * logic, and unset ints read as 0.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class PackSellTradeProgressBean implements Serializable {

    /**
     * The name is used as spelled by the getter and setter, so a rename changes the property name
     * those accessors expose.
     */
    private int recieve_status;
    private int op_status;
    private String user_gain;

    public int getOp_status() {
        return op_status;
    }

    public int getRecieve_status() {
        return recieve_status;
    }

    public String getUser_gain() {
        return user_gain;
    }

    public void setOp_status(int op_status) {
        this.op_status = op_status;
    }

    public void setRecieve_status(int recieve_status) {
        this.recieve_status = recieve_status;
    }

    public void setUser_gain(String user_gain) {
        this.user_gain = user_gain;
    }
}
