/*
 * Holds one sell record: its counts and prices, a nested product summary, and a countdown that is
 * mirrored into the inherited CountdownTime. The display getters read through filter_data and fall
 * back when it is null: getBrandName and getCategoryName give an empty string, while getImage and
 * getCostPrice give null. getProductNum picks between two counts by status, so status must be set
 * before its text is right.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;

import countdown.CountdownTime;

public class SellBean extends CountdownTime {
    private int accMethod;
    private int acceptNum;
    private float acceptPrice;
    private long backId;
    private long date;
    /**
     * Product summary. It is null until setFilter_data is called, which is why each derived getter
     * checks it first.
     */
    private SellProductBean filter_data;
    private int status;
    private String sn;
    private int inputNum;
    private int totalNum;
    private int returnNum;
    private long countdown;
    private float offerPrice;
    private float payMoney;

    public int getAccMethod() {
        return accMethod;
    }

    public int getAcceptNum() {
        return acceptNum;
    }

    public float getAcceptPrice() {
        return acceptPrice;
    }

    public long getBackId() {
        return backId;
    }

    public String getBrandName() {
        return filter_data == null ? "" : filter_data.getBrand();
    }

    public String getCategoryName() {
        // Joins parent and category with one space. With both at their empty defaults this gives "
        // " rather than "", so an emptiness check on the result will not catch it.
        return filter_data == null ? "" : filter_data.getParent() + " " + filter_data.getCategory();
    }

    public String getCostPrice() {
        // Three outcomes: null when filter_data is null, "" when the cost price is null or empty
        // (TextUtils.isEmpty covers both), and otherwise the prefixed text, so "199" becomes "好物报价
        // ¥199".
        return filter_data == null
                ? null : TextUtils.isEmpty(filter_data.getCostPrice())
                ? "" : "好物报价 ¥" + filter_data.getCostPrice();
    }

    public long getCountdown() {
        return countdown;
    }

    public long getDate() {
        return date;
    }

    public SellProductBean getFilter_data() {
        return filter_data;
    }

    public String getImage() {
        return filter_data == null ? null : filter_data.getImage();
    }

    public int getInputNum() {
        return inputNum;
    }

    public float getOfferPrice() {
        return offerPrice;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public String getProductNum() {
        // Below status 4 the count comes from inputNum, and from status 4 up it comes from
        // totalNum. Status 2 with inputNum 3 gives "共3件宝贝", and status 4 with totalNum 5 gives
        // "共5件宝贝".
        return "共" + (status < 4 ? inputNum : totalNum) + "件宝贝";
    }

    public int getReturnNum() {
        return returnNum;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setAccMethod(int accMethod) {
        this.accMethod = accMethod;
    }

    public void setAcceptNum(int acceptNum) {
        this.acceptNum = acceptNum;
    }

    public void setAcceptPrice(float acceptPrice) {
        this.acceptPrice = acceptPrice;
    }

    public void setBackId(long backId) {
        this.backId = backId;
    }


    /**
     * Keeps the raw value and also passes it to the inherited setTime. Only this setter does so,
     * and calling setTime directly leaves countdown unchanged.
     */
    public void setCountdown(long countdown) {
        this.countdown = countdown;
        setTime(countdown);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFilter_data(SellProductBean filter_data) {
        this.filter_data = filter_data;
    }

    public void setInputNum(int inputNum) {
        this.inputNum = inputNum;
    }

    public void setOfferPrice(float offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPayMoney(float payMoney) {
        this.payMoney = payMoney;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Nested product summary. The four text fields start as "", so the outer getters get no null
     * from defaults, but image starts null and any setter can still store null.
     */
    public static class SellProductBean implements Serializable {

        private String image;
        private String brand = "";
        private String costPrice = "";
        private String parent = "";
        private String category = "";

        public String getBrand() {
            return brand;
        }

        public String getCategory() {
            return category;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public String getImage() {
            return image;
        }

        public String getParent() {
            return parent;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }
    }
}
