/*
 * Holds invite-and-share data: two counts, two lists of ShareBean entries, a list of ConfigBean
 * entries and a coupon amount, each filled through plain setters with no validation. The only
 * derived value is getInviteAmount, which adds the two counts. It is marked with fastjson's
 * serialize=false so that writing this object to JSON does not emit it as a field. Object fields
 * stay null until their setters run, so callers must check the lists before iterating.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ShareInviteBean {
    /**
     * buyShareAmount and saleShareAmount are kept separately and only combined on read in
     * getInviteAmount, so updating either one changes the total with no extra bookkeeping.
     */
    private int buyShareAmount;
    private int saleShareAmount;
    private int newCouponMoney;
    /**
     * saleShare and buyShare have the same element type; only the field that holds a list tells
     * the two apart.
     */
    private List<ShareBean> saleShare;
    private List<ShareBean> buyShare;
    private List<ConfigBean> config;

    /**
     * Declared static so that reflection-based tools such as fastjson can create it without an
     * enclosing ShareInviteBean instance.
     */
    public static class ShareBean {
        private int bthMoney;
        private int bthMoneyLimit;
        private String bthName;
        private String name;
        private int node;

        public int getBthMoney() {
            return bthMoney;
        }

        public int getBthMoneyLimit() {
            return bthMoneyLimit;
        }

        public String getBthName() {
            return bthName;
        }

        public String getName() {
            return name;
        }

        public int getNode() {
            return node;
        }

        public void setBthMoney(int bthMoney) {
            this.bthMoney = bthMoney;
        }

        public void setBthMoneyLimit(int bthMoneyLimit) {
            this.bthMoneyLimit = bthMoneyLimit;
        }

        public void setBthName(String bthName) {
            this.bthName = bthName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNode(int node) {
            this.node = node;
        }
    }

    public static class ConfigBean {
        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public List<ShareBean> getBuyShare() {
        return buyShare;
    }

    public int getBuyShareAmount() {
        return buyShareAmount;
    }

    public List<ConfigBean> getConfig() {
        return config;
    }

    /**
     * 总共邀请人数
     */
    @JSONField(serialize = false)
    public int getInviteAmount() {
        // Plain int addition, for example 3 + 5 returns 8. Very large counts near
        // Integer.MAX_VALUE would wrap to a negative total.
        return buyShareAmount + saleShareAmount;
    }

    public int getNewCouponMoney() {
        return newCouponMoney;
    }

    public List<ShareBean> getSaleShare() {
        return saleShare;
    }

    public int getSaleShareAmount() {
        return saleShareAmount;
    }

    public void setBuyShare(List<ShareBean> buyShare) {
        this.buyShare = buyShare;
    }

    public void setBuyShareAmount(int buyShareAmount) {
        this.buyShareAmount = buyShareAmount;
    }

    public void setConfig(List<ConfigBean> config) {
        this.config = config;
    }

    public void setNewCouponMoney(int newCouponMoney) {
        this.newCouponMoney = newCouponMoney;
    }

    public void setSaleShare(List<ShareBean> saleShare) {
        this.saleShare = saleShare;
    }

    public void setSaleShareAmount(int saleShareAmount) {
        this.saleShareAmount = saleShareAmount;
    }
}
