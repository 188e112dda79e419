/*
 * Holds a user's income summary: label and number strings, an income amount, a description, a type
 * code, a guide flag and two counts. Values are stored as given. showGuidePopup is the only
 * derived member; it turns the guide flag into a boolean and is kept out of JSON output.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserIncomeBean implements Serializable {

    private String calName;
    /**
     * calNum and incomeMoney are strings and are never parsed here, so they are passed through
     * exactly as set.
     */
    private String calNum;
    private String incomeMoney;
    private String desc;
    private int type;
    private int bubbleShow;           //1.弹出攻略  0.不弹出
    /**
     * saleNum and putonNum default to 0 when never set and are not range-checked.
     */
    private int saleNum;
    private int putonNum;

    public int getBubbleShow() {
        return bubbleShow;
    }

    public String getCalName() {
        return calName;
    }

    public String getCalNum() {
        return calNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getIncomeMoney() {
        return incomeMoney;
    }

    public int getPutonNum() {
        return putonNum;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public int getType() {
        return type;
    }

    public void setBubbleShow(int bubbleShow) {
        this.bubbleShow = bubbleShow;
    }

    public void setCalName(String calName) {
        this.calName = calName;
    }

    public void setCalNum(String calNum) {
        this.calNum = calNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIncomeMoney(String incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public void setPutonNum(int putonNum) {
        this.putonNum = putonNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public void setType(int type) {
        this.type = type;
    }


    @JSONField(serialize = false)
    public boolean showGuidePopup() {
        // Only the exact value 1 returns true. The default 0 and any other value return false.
        // serialize=false keeps this derived flag from being written as a JSON field.
        return bubbleShow == 1;
    }
}
