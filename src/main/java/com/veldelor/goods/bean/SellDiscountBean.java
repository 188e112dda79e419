/*
 * Holds the discount options for a sale: summary strings, a guide image, a saleable count, a time
 * limit and a list of Discount entries, each describing one sale option. Every price, id and sort
 * key is kept as a String, so nothing here parses or compares amounts. Any numeric ordering or
 * arithmetic has to happen after the caller parses the text.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class SellDiscountBean implements Serializable {
    private String baseLine;
    private String guideImage;
    /**
     * Plain int count; no check keeps it at or above zero.
     */
    private int canSaleNum;
    /**
     * Null until set. getSaleSet returns this same list object, so changes made through it show up
     * here.
     */
    private List<Discount> saleSet;
    private String specialPriceLimit;
    /**
     * Kept as text like the other prices; getProcSellPrice returns it unparsed.
     */
    private String procSellPrice;
    /**
     * A long that is stored and returned unchanged, with no unit or range check.
     */
    private long timeLimit;

    public String getBaseLine() {
        return baseLine;
    }

    public int getCanSaleNum() {
        return canSaleNum;
    }

    public String getGuideImage() {
        return guideImage;
    }

    public String getProcSellPrice() {
        return procSellPrice;
    }

    public List<Discount> getSaleSet() {
        return saleSet;
    }

    public String getSpecialPriceLimit() {
        return specialPriceLimit;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setBaseLine(String baseLine) {
        this.baseLine = baseLine;
    }

    public void setCanSaleNum(int canSaleNum) {
        this.canSaleNum = canSaleNum;
    }

    public void setGuideImage(String guideImage) {
        this.guideImage = guideImage;
    }

    public void setProcSellPrice(String procSellPrice) {
        this.procSellPrice = procSellPrice;
    }

    public void setSaleSet(List<Discount> saleSet) {
        this.saleSet = saleSet;
    }

    public void setSpecialPriceLimit(String specialPriceLimit) {
        this.specialPriceLimit = specialPriceLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    /**
     * One sale option. All eight fields are Strings with plain accessors, so saleId and sort stay
     * text; sorting on sort as strings would put "10" before "2".
     */
    public static class Discount implements Serializable{

        private String saleId;
        private String saleTitle;
        private String saleDesc;
        private String userGain;
        private String salePrice;
        private String specialTitle;
        private String ppath;
        private String sort;

        public String getPpath() {
            return ppath;
        }

        public String getSaleDesc() {
            return saleDesc;
        }

        public String getSaleId() {
            return saleId;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getSaleTitle() {
            return saleTitle;
        }

        public String getSort() {
            return sort;
        }

        public String getSpecialTitle() {
            return specialTitle;
        }

        public String getUserGain() {
            return userGain;
        }

        public void setPpath(String ppath) {
            this.ppath = ppath;
        }

        public void setSaleDesc(String saleDesc) {
            this.saleDesc = saleDesc;
        }

        public void setSaleId(String saleId) {
            this.saleId = saleId;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setSaleTitle(String saleTitle) {
            this.saleTitle = saleTitle;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSpecialTitle(String specialTitle) {
            this.specialTitle = specialTitle;
        }

        public void setUserGain(String userGain) {
            this.userGain = userGain;
        }
    }

}
