/*
 * Serializable holder for a list of bank entries and a separate string-keyed map of them. Each is
 * set on its own, and nothing here keeps the two in step.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BankConfig implements Serializable {

    private List<BankTypeBean> banks;
    private HashMap<String, BankTypeBean> bankMap;

    public HashMap<String, BankTypeBean> getBankMap() {
        return bankMap;
    }

    public List<BankTypeBean> getBanks() {
        return banks;
    }


    public void setBankMap(HashMap<String, BankTypeBean> bankMap) {
        this.bankMap = bankMap;
    }

    public void setBanks(List<BankTypeBean> banks) {
        this.banks = banks;
    }
}
