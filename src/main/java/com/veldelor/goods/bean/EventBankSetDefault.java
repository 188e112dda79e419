/*
 * Wraps one BankBean reference, set by the constructor and replaceable through setBank, with no
 * other state.
 */
package com.veldelor.goods.bean;

public class EventBankSetDefault {

    private BankBean bank;

    public EventBankSetDefault(BankBean bank) {
        this.bank = bank;
    }

    public BankBean getBank() {
        return bank;
    }

    public void setBank(BankBean bank) {
        this.bank = bank;
    }
}
