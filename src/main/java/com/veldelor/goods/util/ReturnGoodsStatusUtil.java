/*
 * Turns a return's logistics status code and the product's review status into display data: a
 * label, a text colour, a background level and, for refused returns, the refusal reason. A fresh
 * ReturnStatus holder is built on every call.
 */
package com.veldelor.goods.util;

import com.veldelor.goods.bean.BuyOrderDetailBean;

public class ReturnGoodsStatusUtil {

    /**
     * 退货物流状态
     */
    public static ReturnStatus returnGoodsStatus(int returnStatus, BuyOrderDetailBean.BuyProductBean product) {
        ReturnStatus rStatus = new ReturnStatus();
        String returnStr = null;
        int textColor = 0;
        int bgLevel = 0;

        switch (returnStatus) {
            case 0:
                returnStr = "待签收";
                textColor = 0xFF7E7E7F;
                bgLevel = 0;
                break;
            case 1:
                returnStr = "审核中";
                textColor = 0xFFFF6464;
                bgLevel = 1;
                break;
            case 2:
                if (product.getStatus() == 0) {
                    returnStr = "待退款";
                } else {
                    returnStr = "拒绝退款";
                }
                // Example: code 2 with product status 1 gives "拒绝退款", the second colour, level 3
                // and the product's reject reason; status 0 gives "待退款" and level 2.
                textColor = product.getStatus() == 0 ? 0xFF7ED321 : 0xFFFF6464;
                bgLevel = product.getStatus() == 0 ? 2 : 3;
                // Only status 1 copies the reason, so other non-zero statuses get the refused
                // label with a null reason.
                if (product.getStatus() == 1) {
                    rStatus.setRefuseReason(product.getRejectReason());
                }
                break;
            case 3:
                if (product.getStatus() == 0) {
                    returnStr = "已退款";
                } else {
                    returnStr = "拒绝退款";
                }
                textColor = 0xFF7E7E7F;
                bgLevel = 4;
                if (product.getStatus() == 1) {
                    rStatus.setRefuseReason(product.getRejectReason());
                }
                break;
            // Codes 4 and 5 map identically and set no refusal reason.
            case 4:
                if (product.getStatus() == 0) {
                    returnStr = "已退款";
                } else {
                    returnStr = "已退回";
                }
                textColor = 0xFF7E7E7F;
                bgLevel = 4;
                break;
            case 5:
                if (product.getStatus() == 0) {
                    returnStr = "已退款";
                } else {
                    returnStr = "已退回";
                }
                textColor = 0xFF7E7E7F;
                bgLevel = 4;
                break;
        }
        rStatus.setStatusStr(returnStr);
        rStatus.setTextColor(textColor);
        rStatus.setBgLevel(bgLevel);
        return rStatus;
    }

    /**
     * Holds the values chosen in returnGoodsStatus; refuseReason stays null unless a refused case
     * sets it.
     */
    public static class ReturnStatus {
        private String statusStr;
        private String refuseReason;
        private int textColor;
        private int bgLevel;

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getBgLevel() {
            return bgLevel;
        }

        public void setBgLevel(int bgLevel) {
            this.bgLevel = bgLevel;
        }
    }
}
