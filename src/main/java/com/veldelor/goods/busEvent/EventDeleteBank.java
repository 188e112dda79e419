/*
 * Holds one BankBean reference as given, with no null check; the setter lets a holder swap it
 * after construction.
 */
package com.veldelor.goods.busEvent;

import com.veldelor.goods.bean.BankBean;

public class EventDeleteBank {
   private BankBean bank;

    public EventDeleteBank(BankBean bank) {
        this.bank = bank;
    }

    public BankBean getBank() {
        return bank;
    }

    public void setBank(BankBean bank) {
        this.bank = bank;
    }
}
