/*
 * Holds one seller grade's figures, the element type of SellCalIncomeBean's sellerVipPatterns
 * list: a grade id, a user gain and a return brokerage as doubles, and a text amount. It has plain
 * accessors and no logic.
 */
package com.veldelor.goods.bean;

public class SellerVipPatternsInfo {

    private String chineseCapital;
    private int sellerVipGradeId;
    /**
     * Nothing here ties these amounts to the totals in SellCalIncomeBean. Each is returned exactly
     * as set.
     */
    private double userGain;
    private double returnBrokerage;

    public String getChineseCapital() {
        return chineseCapital;
    }

    public double getReturnBrokerage() {
        return returnBrokerage;
    }

    public int getSellerVipGradeId() {
        return sellerVipGradeId;
    }

    public double getUserGain() {
        return userGain;
    }

    public void setChineseCapital(String chineseCapital) {
        this.chineseCapital = chineseCapital;
    }

    public void setReturnBrokerage(double returnBrokerage) {
        this.returnBrokerage = returnBrokerage;
    }

    public void setSellerVipGradeId(int sellerVipGradeId) {
        this.sellerVipGradeId = sellerVipGradeId;
    }

    public void setUserGain(double userGain) {
        this.userGain = userGain;
    }
}
