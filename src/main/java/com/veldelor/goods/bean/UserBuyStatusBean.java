/*
 * Collects a user's many status counters as plain ints, plus one nested Appoint record, each set
 * and read through simple accessors. The only logic beyond accessors is hasSellOrder, which checks
 * four of the buyback counters, and Appoint.isExist, which turns an int flag into a boolean.
 * Counters carry no range checks or cross-field consistency, so any sum or comparison between them
 * is up to the caller. The appoint getter is deprecated but its setter is not, so the record can
 * still be stored and read.
 */
package com.veldelor.goods.bean;

public class UserBuyStatusBean {
    /**
     * Every counter defaults to 0 when its setter is never called, and callers cannot tell that
     * apart from an explicit zero. Negative values are stored as given.
     */
    private int messageNumber;
    /**
     * buybackCartAllNum and buybackCartNum are separate values, and only buybackCartAllNum is
     * consulted by hasSellOrder.
     */
    private int buybackCartAllNum;
    private int buybackCartNum;
    private int buybackGiveNum;
    private int buybackOnsaleNum;
    private int buybackAll;
    private int confirmNum;
    private int deliverNum;
    private int noneNum;
    private int onSellNum;
    private int payNum;
    private int putOffNum;
    private int receiveNum;
    private int returnNum;
    private int soldNum;
    private int tradeNum;
    private int onSaleNum;
    /**
     * The V2 suffix is part of the property name, so getWaitSendNumV2 and setWaitSendNumV2 must
     * keep it to stay paired.
     */
    private int waitSendNumV2;
    private int consignOnSell;
    private int waitPutonNum;
    private int bargainNewNum;
    private int attentionChange;
    private int collectionChange;
    private int userInviteChange;
    private int validGiftNum;
    /**
     * Stays null unless setAppoint is called, so getAppoint can return null.
     */
    private Appoint appoint;

    public int getMessageNumber() {
        return messageNumber;
    }

    public int getBuybackAll() {
        return buybackAll;
    }

    public int getBuybackCartAllNum() {
        return buybackCartAllNum;
    }

    public int getBuybackCartNum() {
        return buybackCartNum;
    }

    public int getBuybackGiveNum() {
        return buybackGiveNum;
    }

    public int getBuybackOnsaleNum() {
        return buybackOnsaleNum;
    }

    public int getConfirmNum() {
        return confirmNum;
    }

    public int getDeliverNum() {
        return deliverNum;
    }

    public int getNoneNum() {
        return noneNum;
    }

    public int getOnSellNum() {
        return onSellNum;
    }

    public int getPayNum() {
        return payNum;
    }

    public int getPutOffNum() {
        return putOffNum;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public int getTradeNum() {
        return tradeNum;
    }

    public int getOnSaleNum() {
        return onSaleNum;
    }

    public int getWaitSendNumV2() {
        return waitSendNumV2;
    }

    public int getConsignOnSell() {
        return consignOnSell;
    }

    public int getWaitPutonNum() {
        return waitPutonNum;
    }

    /**
     * True when any of buybackCartAllNum, buybackGiveNum, buybackOnsaleNum or buybackAll is
     * positive. For example, only buybackGiveNum = 1 gives true, while all four at 0 or below give
     * false. buybackCartNum and the other counters have no effect. The has prefix is not a getter
     * name, so JavaBean-style introspection does not treat this as a property.
     */
    public boolean hasSellOrder() {
        return buybackCartAllNum > 0 || buybackGiveNum > 0 || buybackOnsaleNum > 0 || buybackAll > 0;
    }

    public int getBargainNewNum() {
        return bargainNewNum;
    }

    public int getAttentionChange() {
        return attentionChange;
    }

    public int getCollectionChange() {
        return collectionChange;
    }

    public int getUserInviteChange() {
        return userInviteChange;
    }

    public int getValidGiftNum() {
        return validGiftNum;
    }

    @Deprecated
    public Appoint getAppoint() {
        return appoint;
    }

    /**
     * Static nested record, so it can be created without a UserBuyStatusBean instance.
     */
    public static class Appoint{
        private int emsId;
        private String emsName;
        private String emsNo;
        private long appointId;
        private String desc;
        /**
         * date is kept as a raw string and never parsed here, so callers handle its format
         * themselves.
         */
        private String date;
        /**
         * exist is read two ways: getExist returns the raw int and isExist turns it into a
         * boolean.
         */
        private int exist;

        public long getAppointId() {
            return appointId;
        }

        public String getDate() {
            return date;
        }

        public String getDesc() {
            return desc;
        }

        public int getEmsId() {
            return emsId;
        }

        public String getEmsName() {
            return emsName;
        }

        public String getEmsNo() {
            return emsNo;
        }

        public int getExist() {
            return exist;
        }

        /**
         * Only exactly 1 is true. Values such as 0, 2 and -1 are all false, including the default
         * 0 when the value is never set.
         */
        public boolean isExist() {
            return exist == 1;
        }

        public void setAppointId(long appointId) {
            this.appointId = appointId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEmsId(int emsId) {
            this.emsId = emsId;
        }

        public void setEmsName(String emsName) {
            this.emsName = emsName;
        }

        public void setEmsNo(String emsNo) {
            this.emsNo = emsNo;
        }

        public void setExist(int exist) {
            this.exist = exist;
        }
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public void setAppoint(Appoint appoint) {
        this.appoint = appoint;
    }

    public void setAttentionChange(int attentionChange) {
        this.attentionChange = attentionChange;
    }

    public void setBargainNewNum(int bargainNewNum) {
        this.bargainNewNum = bargainNewNum;
    }

    public void setBuybackAll(int buybackAll) {
        this.buybackAll = buybackAll;
    }

    public void setBuybackCartAllNum(int buybackCartAllNum) {
        this.buybackCartAllNum = buybackCartAllNum;
    }

    public void setBuybackCartNum(int buybackCartNum) {
        this.buybackCartNum = buybackCartNum;
    }

    public void setBuybackGiveNum(int buybackGiveNum) {
        this.buybackGiveNum = buybackGiveNum;
    }

    public void setBuybackOnsaleNum(int buybackOnsaleNum) {
        this.buybackOnsaleNum = buybackOnsaleNum;
    }

    public void setCollectionChange(int collectionChange) {
        this.collectionChange = collectionChange;
    }

    public void setConfirmNum(int confirmNum) {
        this.confirmNum = confirmNum;
    }

    public void setConsignOnSell(int consignOnSell) {
        this.consignOnSell = consignOnSell;
    }

    public void setDeliverNum(int deliverNum) {
        this.deliverNum = deliverNum;
    }

    public void setNoneNum(int noneNum) {
        this.noneNum = noneNum;
    }

    public void setOnSaleNum(int onSaleNum) {
        this.onSaleNum = onSaleNum;
    }

    public void setOnSellNum(int onSellNum) {
        this.onSellNum = onSellNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public void setPutOffNum(int putOffNum) {
        this.putOffNum = putOffNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public void setTradeNum(int tradeNum) {
        this.tradeNum = tradeNum;
    }

    public void setUserInviteChange(int userInviteChange) {
        this.userInviteChange = userInviteChange;
    }

    public void setValidGiftNum(int validGiftNum) {
        this.validGiftNum = validGiftNum;
    }

    public void setWaitPutonNum(int waitPutonNum) {
        this.waitPutonNum = waitPutonNum;
    }

    public void setWaitSendNumV2(int waitSendNumV2) {
        this.waitSendNumV2 = waitSendNumV2;
    }
}
