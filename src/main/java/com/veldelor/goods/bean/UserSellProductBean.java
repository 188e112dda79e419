package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's sell orders waiting for them (count and a page of them), and the status rows shown
 * above them on the sell tab.
 */
public class UserSellProductBean implements Serializable {
    private int count;
    private List<PackSellListOrderBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PackSellListOrderBean> getList() {
        return list;
    }

    public void setList(List<PackSellListOrderBean> list) {
        this.list = list;
    }

    /**
     * One status row: icon, two lines of text, and, when shown (isShow 1), the time left (ms) to
     * set a price (waitPutOnSale) or to confirm.
     */
    public static class SellStatusConverge implements Serializable {
        private String icon;
        private String firstDesc;
        private String secondDesc;
        private int isShow;
        private long cutDownTime;
        private boolean waitPutOnSale;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFirstDesc() {
            return firstDesc;
        }

        public void setFirstDesc(String firstDesc) {
            this.firstDesc = firstDesc;
        }

        public String getSecondDesc() {
            return secondDesc;
        }

        public void setSecondDesc(String secondDesc) {
            this.secondDesc = secondDesc;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public long getCutDownTime() {
            return cutDownTime;
        }

        public void setCutDownTime(long cutDownTime) {
            this.cutDownTime = cutDownTime;
        }

        public boolean isWaitPutOnSale() {
            return waitPutOnSale;
        }

        public void setWaitPutOnSale(boolean waitPutOnSale) {
            this.waitPutOnSale = waitPutOnSale;
        }
    }
}
