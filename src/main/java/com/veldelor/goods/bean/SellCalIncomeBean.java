/*
 * Holds an income calculation for a sale: final user gain, return brokerage and promotion price as
 * doubles, text forms of amounts, a brokerage cap rule with its status, per-grade figures, and two
 * display texts. getMaxBrokerageDesc is the only derived value: it exposes the cap rule text only
 * while the cap status is positive. Everything else is returned exactly as set.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class SellCalIncomeBean implements Serializable{

    private String brokerageCapsRuleDesc;
    /**
     * Gate for getMaxBrokerageDesc. Only values above zero count as active.
     */
    private int brokerageCapsStatus;
    /**
     * The text amounts are kept apart from the doubles and are never derived from them here.
     */
    private String finalUserGainChineseCapital;
    private String sellPriceChineseCapital;
    private double finalUserGain;
    private double returnBrokerage;
    private double promotionPrice;
    /**
     * Each entry carries a seller grade id with its own gain, brokerage and text amount. Null
     * until set.
     */
    private List<SellerVipPatternsInfo> sellerVipPatterns;

    private String newSellerText;//新卖手文字
    private String pricePopText;//售价弹出文字

    public String getBrokerageCapsRuleDesc() {
        return brokerageCapsRuleDesc;
    }

    public int getBrokerageCapsStatus() {
        return brokerageCapsStatus;
    }

    public double getFinalUserGain() {
        return finalUserGain;
    }

    public String getFinalUserGainChineseCapital() {
        return finalUserGainChineseCapital;
    }

    /**
     * Example: status 1 with a stored description returns that text, while status 0 or -1 returns
     * null even if a description is stored. getBrokerageCapsRuleDesc returns the raw text whatever
     * the status.
     */
    public String getMaxBrokerageDesc() {
        if(brokerageCapsStatus>0){
            return brokerageCapsRuleDesc;
        }
        return null;
    }

    public String getNewSellerText() {
        return newSellerText;
    }

    public String getPricePopText() {
        return pricePopText;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public double getReturnBrokerage() {
        return returnBrokerage;
    }

    public String getSellPriceChineseCapital() {
        return sellPriceChineseCapital;
    }

    public List<SellerVipPatternsInfo> getSellerVipPatterns() {
        return sellerVipPatterns;
    }

    public void setBrokerageCapsRuleDesc(String brokerageCapsRuleDesc) {
        this.brokerageCapsRuleDesc = brokerageCapsRuleDesc;
    }

    public void setBrokerageCapsStatus(int brokerageCapsStatus) {
        this.brokerageCapsStatus = brokerageCapsStatus;
    }

    public void setFinalUserGain(double finalUserGain) {
        this.finalUserGain = finalUserGain;
    }

    public void setFinalUserGainChineseCapital(String finalUserGainChineseCapital) {
        this.finalUserGainChineseCapital = finalUserGainChineseCapital;
    }

    public void setNewSellerText(String newSellerText) {
        this.newSellerText = newSellerText;
    }

    public void setPricePopText(String pricePopText) {
        this.pricePopText = pricePopText;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setReturnBrokerage(double returnBrokerage) {
        this.returnBrokerage = returnBrokerage;
    }

    public void setSellPriceChineseCapital(String sellPriceChineseCapital) {
        this.sellPriceChineseCapital = sellPriceChineseCapital;
    }

    public void setSellerVipPatterns(List<SellerVipPatternsInfo> sellerVipPatterns) {
        this.sellerVipPatterns = sellerVipPatterns;
    }
}
