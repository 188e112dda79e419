/*
 * Plain holder of an ask text, a wait time, a freeze indicator and a line count, with no logic.
 */
package com.veldelor.goods.bean;

public class SendExplainResult {

    private String askText;
    /**
     * Kept as a string, so any numeric use needs parsing first.
     */
    private String waitMinute;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    private String isFreezeAskSelfConsignProduct;
    /**
     * Starts at 0, the same as the int default, until setLineNum changes it.
     */
    private int lineNum = 0;

    public String getAskText() {
        return askText;
    }

    public String getIsFreezeAskSelfConsignProduct() {
        return isFreezeAskSelfConsignProduct;
    }

    public int getLineNum() {
        return lineNum;
    }

    public String getWaitMinute() {
        return waitMinute;
    }

    public void setAskText(String askText) {
        this.askText = askText;
    }

    public void setIsFreezeAskSelfConsignProduct(String isFreezeAskSelfConsignProduct) {
        this.isFreezeAskSelfConsignProduct = isFreezeAskSelfConsignProduct;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setWaitMinute(String waitMinute) {
        this.waitMinute = waitMinute;
    }
}
