package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The refund a return would bring, as the return form shows it: des is the text shown.
 */
public class BuyReturnMoneyBean implements Serializable {

    private String des;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
