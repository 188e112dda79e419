package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.DateUtil;

import java.util.List;

/**
 * One page of the points (cash coupon) history, with the current balance, what it is worth at
 * checkout and when it expires.
 */
public class MoneyListBean {
    private List<MoneyBean> list;
    private float currentCashCouponValue;
    private float currentCashCouponToMoney;
    private String cashCouponExpireDesc;

    public List<MoneyBean> getList() {
        return list;
    }

    public void setList(List<MoneyBean> list) {
        this.list = list;
    }

    public float getCurrentCashCouponValue() {
        return currentCashCouponValue;
    }

    public void setCurrentCashCouponValue(float currentCashCouponValue) {
        this.currentCashCouponValue = currentCashCouponValue;
    }

    public float getCurrentCashCouponToMoney() {
        return currentCashCouponToMoney;
    }

    public void setCurrentCashCouponToMoney(float currentCashCouponToMoney) {
        this.currentCashCouponToMoney = currentCashCouponToMoney;
    }

    public String getCashCouponExpireDesc() {
        return cashCouponExpireDesc;
    }

    public void setCashCouponExpireDesc(String cashCouponExpireDesc) {
        this.cashCouponExpireDesc = cashCouponExpireDesc;
    }

    /**
     * One entry: what it was for, the points gained (positive) or spent (negative), when, its
     * serial number and an optional route to open on tap.
     */
    public static class MoneyBean {
        private String title;
        private float point;
        private long date;
        private String sn;
        private String router;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getPoint() {
            return point;
        }

        public void setPoint(float point) {
            this.point = point;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getRouter() {
            return router;
        }

        public void setRouter(String router) {
            this.router = router;
        }

        /**
         * The year of date, read as seconds when it is too small to be milliseconds.
         */
        @JSONField(serialize = false)
        public int getDateYear() {
            return DateUtil.toYear(date > 0 && date < 100000000000L ? date * 1000 : date);
        }
    }
}
