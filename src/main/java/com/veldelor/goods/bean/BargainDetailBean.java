/*
 * Holds one item's sale details together with a nested BargainInfo offer record, and both classes
 * are Serializable. Most members are plain accessors. The few derived ones turn integer codes into
 * display text: getPriceLabel maps promotionType to a price caption, and isPromotionPrice tests
 * isSellerBearPromotion. In the nested class, getStatusText and getUserGainFloat convert the
 * offer's status code and gain string. Prices and gains are kept as strings, so any arithmetic on
 * them needs parsing first.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class BargainDetailBean implements Serializable {
    private long id;
    /**
     * Treated as a flag: isPromotionPrice reports true only for the value 1, and any other value,
     * including the default 0, gives false.
     */
    private int isSellerBearPromotion;
    private String sellPrice;
    private String marketPrice;
    private String ico;
    private String typeName;
    private String name;
    private String brand;
    private int newSign;
    /**
     * Code read by getPriceLabel: 1 selects the promotion caption, 2 the live caption, and
     * anything else the plain sale caption.
     */
    private int promotionType;
    private String categoryName;
    private BargainInfo bargainInfo;
    /**
     * 佣金封项状态
     */
    private int brokerageCapsStatus;
    /**
     * 佣金封项规则描述
     */
    private String brokerageCapsRuleDesc;
    /**
     * 退佣金额
     */
    private double returnBrokerage;
    /**
     * 是否系统制定
     */
    private int isSystemProgramme;

    /**
     * May be null when no offer record was set, so check it before reading BargainInfo fields.
     */
    public BargainInfo getBargainInfo() {
        return bargainInfo;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrokerageCapsRuleDesc() {
        return brokerageCapsRuleDesc;
    }

    public int getBrokerageCapsStatus() {
        return brokerageCapsStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIco() {
        return ico;
    }

    public long getId() {
        return id;
    }

    public int getIsSellerBearPromotion() {
        return isSellerBearPromotion;
    }

    public int getIsSystemProgramme() {
        return isSystemProgramme;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public int getNewSign() {
        return newSign;
    }

    /**
     * Starts from the default caption and replaces it only for promotionType 1 or 2. An unset
     * field (0) or an unknown code such as 5 yields "售价：", and the result is never null.
     */
    public String getPriceLabel() {
        String priceLabel = "售价：";
        if (promotionType == 1) {
            priceLabel = "促销价：";
        } else if (promotionType == 2) {
            priceLabel = "直播价：";
        }
        return priceLabel;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public double getReturnBrokerage() {
        return returnBrokerage;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Checks isSellerBearPromotion only and ignores promotionType. A bean with promotionType 1 but
     * isSellerBearPromotion 0 therefore returns false.
     */
    public boolean isPromotionPrice() {
        return 1 == isSellerBearPromotion;
    }

    public void setBargainInfo(BargainInfo bargainInfo) {
        this.bargainInfo = bargainInfo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrokerageCapsRuleDesc(String brokerageCapsRuleDesc) {
        this.brokerageCapsRuleDesc = brokerageCapsRuleDesc;
    }

    public void setBrokerageCapsStatus(int brokerageCapsStatus) {
        this.brokerageCapsStatus = brokerageCapsStatus;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsSellerBearPromotion(int isSellerBearPromotion) {
        this.isSellerBearPromotion = isSellerBearPromotion;
    }

    public void setIsSystemProgramme(int isSystemProgramme) {
        this.isSystemProgramme = isSystemProgramme;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setReturnBrokerage(float returnBrokerage) {
        this.returnBrokerage = returnBrokerage;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Offer record nested in the detail bean. Its status code, countdown and user fields arrive as
     * raw values and become text only through getStatusText and getUserGainFloat.
     */
    public static class BargainInfo implements Serializable {
        /**
         * 议价结束时间
         */
        private long cutDownTime;
        /**
         * 议价状态：0：待处理，1：卖家同意，2：卖家拒绝，3：卖家超时未处理，4：买家取消
         */
        private int bargainStatus;
        /**
         * 剩余有效时间
         */
        private int bargainExpireHour;
        /**
         * 议价用户名称
         */
        private String bargainUserName;
        /**
         * 议价用户头像
         */
        private String batgainUserAvatar;
        /**
         * 议价用户ID
         */
        private long bargainUserId;
        /**
         * 议价金额
         */
        private String bargainPrice;
        /**
         * 用户最终收益
         */
        private String userGain;

        public int getBargainExpireHour() {
            return bargainExpireHour;
        }

        public String getBargainPrice() {
            return bargainPrice;
        }

        public int getBargainStatus() {
            return bargainStatus;
        }

        public long getBargainUserId() {
            return bargainUserId;
        }

        public String getBargainUserName() {
            return bargainUserName;
        }

        public String getBatgainUserAvatar() {
            return batgainUserAvatar;
        }

        public long getCutDownTime() {
            return cutDownTime;
        }

        /**
         * Maps the five status codes 0 to 4 to their labels. Any other value, including a negative
         * one, falls through the switch and returns the empty string rather than null.
         */
        public String getStatusText() {
            String statusText = "";
            switch (bargainStatus) {
                case 0:
                    statusText = "待处理";
                    break;
                case 1:
                    statusText = "已同意";
                    break;
                case 2:
                    statusText = "已拒绝";
                    break;
                case 3:
                    statusText = "已超时";
                    break;
                case 4:
                    statusText = "买家已取消";
                    break;
            }
            return statusText;
        }

        public String getUserGain() {
            return userGain;
        }

        /**
         * Parses userGain as a float. A null string, or text that is not a number, makes
         * parseFloat throw, and the catch turns that into 0. So "12.5" gives 12.5, while "abc" or
         * null gives 0. A result of 0 therefore cannot tell a real zero gain from an unparsable
         * value.
         */
        public float getUserGainFloat() {
            try {
                return Float.parseFloat(userGain);
            } catch (Exception e) {
                return 0;
            }
        }

        public void setBargainExpireHour(int bargainExpireHour) {
            this.bargainExpireHour = bargainExpireHour;
        }

        public void setBargainPrice(String bargainPrice) {
            this.bargainPrice = bargainPrice;
        }

        public void setBargainStatus(int bargainStatus) {
            this.bargainStatus = bargainStatus;
        }

        public void setBargainUserId(long bargainUserId) {
            this.bargainUserId = bargainUserId;
        }

        public void setBargainUserName(String bargainUserName) {
            this.bargainUserName = bargainUserName;
        }

        public void setBatgainUserAvatar(String batgainUserAvatar) {
            this.batgainUserAvatar = batgainUserAvatar;
        }

        public void setCutDownTime(long cutDownTime) {
            this.cutDownTime = cutDownTime;
        }

        public void setUserGain(String userGain) {
            this.userGain = userGain;
        }
    }
}
