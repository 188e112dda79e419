/*
 * Holds bank types both as a list and as a map keyed by string, with plain getters and setters;
 * nothing here fills one from the other, so callers set each one.
 */
package com.veldelor.goods.app;

import com.veldelor.goods.bean.BankTypeBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BankConfig implements Serializable {
    private List<BankTypeBean> banks;
    private HashMap<String, BankTypeBean> bankMap;


    public List<BankTypeBean> getBanks() {
        return banks;
    }

    public void setBanks(List<BankTypeBean> banks) {
        this.banks = banks;
    }

    public HashMap<String, BankTypeBean> getBankMap() {
        return bankMap;
    }

    public void setBankMap(HashMap<String, BankTypeBean> bankMap) {
        this.bankMap = bankMap;
    }
}
