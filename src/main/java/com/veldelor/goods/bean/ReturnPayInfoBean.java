/*
 * Describes the payment a return needs: the inspection fee, freight, express choice, offset values
 * for the fees, display texts, wallet and payment ids, and a status code. Most members are plain
 * accessors. Three derive values: getFilterFeeInt parses the string fee, and isConfirmReturn and
 * isWaitForPay test status against fixed codes. The pay state lives in two separate fields, the
 * boolean needPay and the int need_pay, and no code here keeps them in step.
 */
package com.veldelor.goods.bean;

public class ReturnPayInfoBean {

    private double appraisalFee;//验货费
    private String expressType;
    private String express;
    private double freight;
    /**
     * Kept as text. getFilterFeeInt gives its integer form.
     */
    private String filterFee;
    private String returnChargeTips;
    /**
     * Snake-case fields sit beside camel-case ones with related names. Each has its own accessor
     * pair, and none is derived from another.
     */
    private long pay_id;
    private int need_pay;
    private int pay_type;
    private float user_wallet;
    private String oneClickReLunch;
    private int status;
    private double appraisalFreeEquity;//验货费 抵消价值
    private double logisticsFreeEquity;//物流费 抵消价值
    private String appraisalCopy;//验货费文案
    private String logisticsCopy;//物流费文案
    private String freeCopy;//免费文案
    private int freeShip;
    private boolean needPay;

    public String getAppraisalCopy() {
        return appraisalCopy;
    }

    public double getAppraisalFee() {
        return appraisalFee;
    }

    public double getAppraisalFreeEquity() {
        return appraisalFreeEquity;
    }

    public String getExpress() {
        return express;
    }

    public String getExpressType() {
        return expressType;
    }

    public String getFilterFee() {
        return filterFee;
    }

    // 解析失败时返回 0
    public int getFilterFeeInt() {
        // Integer.parseInt accepts only a plain integer. "12" gives 12, while "12.5", " 12", "" or
        // null all throw and so give 0, which cannot be told apart from a real fee of 0.
        try {
            return Integer.parseInt(filterFee);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getFreeCopy() {
        return freeCopy;
    }

    public int getFreeShip() {
        return freeShip;
    }

    public double getFreight() {
        return freight;
    }

    public String getLogisticsCopy() {
        return logisticsCopy;
    }

    public double getLogisticsFreeEquity() {
        return logisticsFreeEquity;
    }



    /**
     * Reads the needPayPrice field declared near the end of the class. It is 0 until
     * setNeedPayPrice is called.
     */
    public float getNeedPayPrice() {
        return needPayPrice;
    }

    public int getNeed_pay() {
        return need_pay;
    }

    public String getOneClickReLunch() {
        return oneClickReLunch;
    }

    public ExitPayInfo getPayInfo() {
        return payInfo;
    }

    public long getPay_id() {
        return pay_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getReturnChargeTips() {
        return returnChargeTips;
    }

    public int getStatus() {
        return status;
    }

    public float getUser_wallet() {
        return user_wallet;
    }

    /**
     * True only when status is exactly 5. Status 30 is tested by isWaitForPay, and any other code
     * makes both methods return false.
     */
    public boolean isConfirmReturn() {
        return status == 5;
    }

    /**
     * Returns the boolean needPay field, not need_pay, so setting only need_pay leaves this false.
     */
    public boolean isNeedPay() {
        return needPay;
    }

    public boolean isWaitForPay() {
        return status == 30;
    }

    public void setAppraisalCopy(String appraisalCopy) {
        this.appraisalCopy = appraisalCopy;
    }

    public void setAppraisalFee(double appraisalFee) {
        this.appraisalFee = appraisalFee;
    }

    public void setAppraisalFreeEquity(double appraisalFreeEquity) {
        this.appraisalFreeEquity = appraisalFreeEquity;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setFilterFee(String filterFee) {
        this.filterFee = filterFee;
    }

    public void setFreeCopy(String freeCopy) {
        this.freeCopy = freeCopy;
    }

    public void setFreeShip(int freeShip) {
        this.freeShip = freeShip;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setLogisticsCopy(String logisticsCopy) {
        this.logisticsCopy = logisticsCopy;
    }

    public void setLogisticsFreeEquity(double logisticsFreeEquity) {
        this.logisticsFreeEquity = logisticsFreeEquity;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public void setNeedPayPrice(float needPayPrice) {
        this.needPayPrice = needPayPrice;
    }


    public void setNeed_pay(int need_pay) {
        this.need_pay = need_pay;
    }

    public void setOneClickReLunch(String oneClickReLunch) {
        this.oneClickReLunch = oneClickReLunch;
    }

    public void setPayInfo(ExitPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setPay_id(long pay_id) {
        this.pay_id = pay_id;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setReturnChargeTips(String returnChargeTips) {
        this.returnChargeTips = returnChargeTips;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_wallet(float user_wallet) {
        this.user_wallet = user_wallet;
    }

    /**
     * These two fields are declared after the methods but behave like the rest. payInfo is null
     * until setPayInfo is called.
     */
    private float needPayPrice;
    private ExitPayInfo payInfo;


}
