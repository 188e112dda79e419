/*
 * Carries a price-detail record for one item as a serializable bean. It holds item identity (id,
 * sku, brand, category, type, image), join and sold state, brokerage values and display texts, a
 * list of price tiers and an optional sold summary. GearBean describes one tier as a day range
 * with min and max prices and user gains, a selected flag and a list of VIP patterns.
 * SoldDetailBean holds the deal price, gain and brokerage. Apart from GearBean's label builder and
 * SoldDetailBean's float parser, every method only reads or writes a field.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class ZhierPriceDetailBean implements Serializable {

    private String brandName;

    private String categoryName;

    /**
     * Stored and returned as the same list reference, so changes made through the getter show in
     * this bean; null until set.
     */
    private List<GearBean> gearList;

    private long id;

    private String image;

    /**
     * The boolean fields use isJoin() and isSold() as getters but setIsJoin and setIsSold as
     * setters.
     */
    private boolean isJoin;

    private boolean isSold;
    /**
     * 开启VIP抽成
     */
    private int isOpenVipBrokerage;

    private int joinDays;

    private String newSellerText;

    private String pricePopText;

    /**
     * Kept as text; unlike the copy in SoldDetailBean it has no float parser, and the two fields
     * are set independently.
     */
    private String returnBrokerage;

    /**
     * A plain long with no conversion here; 0 is its unset default.
     */
    private long returnBrokerageCountdown;

    private String returnGiftExpireDate;

    private String sellPrice;

    private String sku;

    /**
     * Null unless set, so callers must check it before reading the sale values.
     */
    private SoldDetailBean soldDetail;

    private String typeName;

    public String getBrandName() {
        return this.brandName;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public List<GearBean> getGearList() {
        return this.gearList;
    }

    public long getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public int getIsOpenVipBrokerage(){
        return isOpenVipBrokerage;
    }

    public int getJoinDays() {
        return this.joinDays;
    }

    public String getNewSellerText() {
        return this.newSellerText;
    }

    public String getPricePopText() {
        return this.pricePopText;
    }

    public String getReturnBrokerage() {
        return this.returnBrokerage;
    }

    public long getReturnBrokerageCountdown() {
        return this.returnBrokerageCountdown;
    }

    public String getReturnGiftExpireDate() {
        return this.returnGiftExpireDate;
    }

    public String getSellPrice() {
        return this.sellPrice;
    }

    public String getSku() {
        return this.sku;
    }

    public SoldDetailBean getSoldDetail() {
        return this.soldDetail;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public boolean isJoin() {
        return this.isJoin;
    }

    public boolean isSold() {
        return this.isSold;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setGearList(List<GearBean> gearList) {
        this.gearList = gearList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsJoin(boolean join) {
        this.isJoin = join;
    }

    public void setIsOpenVipBrokerage(int isOpenVipBrokerage){
        this.isOpenVipBrokerage=isOpenVipBrokerage;
    }

    public void setIsSold(boolean sold) {
        this.isSold = sold;
    }

    public void setJoinDays(int joinDays) {
        this.joinDays = joinDays;
    }

    public void setNewSellerText(String newSellerText) {
        this.newSellerText = newSellerText;
    }

    public void setPricePopText(String pricePopText) {
        this.pricePopText = pricePopText;
    }

    public void setReturnBrokerage(String returnBrokerage) {
        this.returnBrokerage = returnBrokerage;
    }

    public void setReturnBrokerageCountdown(long returnBrokerageCountdown) {
        this.returnBrokerageCountdown = returnBrokerageCountdown;
    }

    public void setReturnGiftExpireDate(String returnGiftExpireDate) {
        this.returnGiftExpireDate = returnGiftExpireDate;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSoldDetail(SoldDetailBean soldDetail) {
        this.soldDetail = soldDetail;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Summary of a completed sale; only returnBrokerage has a numeric helper, while price and gain
     * stay as text.
     */
    public static class SoldDetailBean implements Serializable{

        /**
         * 成交价
         */
        private String soldPrice;
        /**
         * 卖方收益
         */
        private String userGain;

        private String returnBrokerage;
        /**
         * 入驻天数
         */
        private int joinSoldDays;

        private int orderType;

        public int getJoinSoldDays() {
            return this.joinSoldDays;
        }

        public int getOrderType() {
            return this.orderType;
        }

        public String getReturnBrokerage() {
            return this.returnBrokerage;
        }

        /**
         * Parses returnBrokerage on each call and falls back to 0 on any failure: "12.5" gives
         * 12.5f, while null (NullPointerException) or "abc" (NumberFormatException) both give 0,
         * so a result of 0 does not tell a failed parse from a real zero.
         */
        public float getReturnBrokerageFloat(){
            float returnBrokerageFloat;
            try{
                returnBrokerageFloat = Float.parseFloat(returnBrokerage);
            }catch (Exception e){
                returnBrokerageFloat = 0;
            }
            return returnBrokerageFloat;
        }

        public String getSoldPrice() {
            return this.soldPrice;
        }

        public String getUserGain() {
            return this.userGain;
        }

        public void setJoinSoldDays(int joinSoldDays) {
            this.joinSoldDays = joinSoldDays;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setReturnBrokerage(String returnBrokerage) {
            this.returnBrokerage = returnBrokerage;
        }

        public void setSoldPrice(String soldPrice) {
            this.soldPrice = soldPrice;
        }

        public void setUserGain(String userGain) {
            this.userGain = userGain;
        }
    }

    /**
     * One price tier: the day range beginDay to endDay, a price range in doubles, user gains as
     * text, a mutable selected flag and the VIP patterns list.
     */
    public static class GearBean implements Serializable{

        /**
         * Start day of the tier; getLeftDesc shows it alone when sold and paired with endDay
         * otherwise.
         */
        private int beginDay;
        /**
         * 结束天数
         */
        private int endDay;
        /**
         * 价格范围最大值
         */
        private double maxPrice;

        /**
         * Kept as text, unlike the double price bounds beside it, so any arithmetic needs parsing
         * first.
         */
        private String maxUserGain;
        /**
         * 价格范围最小值
         */
        private double minPrice;

        private String minUserGain;
        /**
         * 是否选中
         */
        private boolean selected;

        /**
         * VIP抽成对象列表
         */
        private List<VipGearPatternsInfo> vipGearPatterns;


        public int getBeginDay() {
            return this.beginDay;
        }

        public int getEndDay() {
            return this.endDay;
        }

        /**
         * Builds the tier label from the two flags, with isJoin checked first so it wins when both
         * are true; for beginDay 3 and endDay 7 it gives "加入-7天" when joined, "3天后" when only
         * sold, and "3-7天" otherwise.
         */
        public String getLeftDesc(boolean isJoin, boolean isSold) {
            if (isJoin) {//已加入
                return "加入-"+endDay+"天";
            }else if (isSold){
                return beginDay+"天后";
            }else {
                return beginDay+"-"+endDay+"天";
            }
        }

        public double getMaxPrice() {
            return this.maxPrice;
        }

        public String getMaxUserGain() {
            return this.maxUserGain;
        }

        public double getMinPrice() {
            return this.minPrice;
        }

        public String getMinUserGain() {
            return this.minUserGain;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setBeginDay(int beginDay) {
            this.beginDay = beginDay;
        }

        public void setEndDay(int endDay) {
            this.endDay = endDay;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setMaxUserGain(String maxUserGain) {
            this.maxUserGain = maxUserGain;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public void setMinUserGain(String minUserGain) {
            this.minUserGain = minUserGain;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Returns the stored list itself, which is null until setVipGearPatterns is called.
         */
        public List<VipGearPatternsInfo> getVipGearPatterns(){
            return vipGearPatterns;
        }

        public void setVipGearPatterns(List<VipGearPatternsInfo> vipGearPatterns) {
            this.vipGearPatterns = vipGearPatterns;
        }
    }
}
