package com.veldelor.goods.busEvent;

/**
 * Posted when a push message asks for a main tab: 1 home, 2 category, 3 sale, 4 me, 5 sell.
 */
public class EventPushTabSwitch {
    private int msg;

    public EventPushTabSwitch(int msg) {
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
