/*
 * Holds a shopping summary: ShoppingListBean rows, a count, total and reduction amounts,
 * description strings, a SpecialCouponBean and gift descriptions. Each money amount is kept twice,
 * as the received string and as a float. setTotalMoney and setReduceMoney fill both forms at once
 * by passing the string through MoneyParser.parseMoney, so the float matches the text only while a
 * string setter was the last to write it. It implements Serializable, so Java serialization also
 * needs every non-transient field's runtime type to be serializable.
 */
package com.veldelor.goods.bean;

import com.veldelor.goods.util.MoneyParser;

import java.io.Serializable;
import java.util.List;

public class ShoppingDataBean implements Serializable {
    private List<ShoppingListBean> list;
    private int count;
    private String totalMoney;
    /**
     * Derived from totalMoney by setTotalMoney, or written directly by setTotalMoneyFloat.
     */
    private float totalMoneyFloat;
    private String reduceMoney;
    private float reduceMoneyFloat;
    private String reduceMoneyDesc;
    private String deliveryHint;
    private SpecialCouponBean castSurely;

    private List<String> giftDesc;

    public List<ShoppingListBean> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public float getReduceMoneyFloat() {
        return reduceMoneyFloat;
    }

    public String getReduceMoney() {
        return reduceMoney;
    }

    public String getReduceMoneyDesc() {
        return reduceMoneyDesc;
    }

    public String getDeliveryHint() {
        return deliveryHint;
    }

    public SpecialCouponBean getCastSurely() {
        return castSurely;
    }

    public List<String> getGiftDesc() {
        return giftDesc;
    }

    public float getTotalMoneyFloat() {
        return totalMoneyFloat;
    }

    public void setList(List<ShoppingListBean> list) {
        this.list = list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
        // Parsing once here gives callers a numeric form for arithmetic and comparison without
        // reparsing the text.
        this.totalMoneyFloat = MoneyParser.parseMoney(totalMoney);
    }

    public void setReduceMoney(String reduceMoney) {
        this.reduceMoney = reduceMoney;
        this.reduceMoneyFloat = MoneyParser.parseMoney(reduceMoney);
    }

    /**
     * Overwrites only the float; reduceMoney keeps its previous text.
     */
    public void setReduceMoneyFloat(float reduceMoneyFloat) {
        this.reduceMoneyFloat = reduceMoneyFloat;
    }

    public void setReduceMoneyDesc(String reduceMoneyDesc) {
        this.reduceMoneyDesc = reduceMoneyDesc;
    }

    public void setDeliveryHint(String deliveryHint) {
        this.deliveryHint = deliveryHint;
    }

    public void setCastSurely(SpecialCouponBean castSurely) {
        this.castSurely = castSurely;
    }

    public void setGiftDesc(List<String> giftDesc) {
        this.giftDesc = giftDesc;
    }

    /**
     * As with setReduceMoneyFloat, this replaces the value parsed from totalMoney without changing
     * the string.
     */
    public void setTotalMoneyFloat(float totalMoneyFloat) {
        this.totalMoneyFloat = totalMoneyFloat;
    }
}
