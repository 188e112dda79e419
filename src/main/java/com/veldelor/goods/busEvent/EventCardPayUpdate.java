/*
 * Pairs an int poi with a BankBean reference; both are stored as passed, with no range or null
 * checks, and either can be replaced through its setter.
 */
package com.veldelor.goods.busEvent;

import com.veldelor.goods.bean.BankBean;

public class EventCardPayUpdate {
    private int poi;
    private BankBean bank;

    public EventCardPayUpdate(int poi, BankBean bank) {
        this.poi = poi;
        this.bank = bank;
    }

    public int getPoi() {
        return poi;
    }

    public void setPoi(int poi) {
        this.poi = poi;
    }

    public BankBean getBank() {
        return bank;
    }

    public void setBank(BankBean bank) {
        this.bank = bank;
    }
}
