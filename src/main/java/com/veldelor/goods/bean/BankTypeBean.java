package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A bank a card can belong to, as the bank list of the server gives it.
 */
public class BankTypeBean implements Serializable {
    private int bankId;
    private String name;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
