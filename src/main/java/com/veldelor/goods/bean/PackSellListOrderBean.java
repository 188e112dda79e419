/*
 * Holds one consigned item's listing and order data for a sell list, and turns raw status codes,
 * flags and price strings into display text and booleans. Prices arrive as strings, and each
 * parsing getter falls back to 0 when Float.parseFloat throws; the display and bargain checks then
 * compare that result against 0. Convene data sits in the nested ConveneInfo and platform price
 * data in PlatformControlPrice. The outer getters delegate to them and return 0, null, empty text
 * or false when they are null. The countdown must be set through setCountDownTime so the inherited
 * CountdownTime state is updated together with the field.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.NumberFormatUtil;

import countdown.CountdownTime;

import java.io.Serializable;
import java.util.List;

public class PackSellListOrderBean extends CountdownTime {
    private long backId;
    private long id;
    private long appointId;
    private String sku;
    private String brokerage;

    private String category;
    private String brand;
    private String degree;
    private long putonTime;
    private String putonTimeDesc;
    /**
     * Compared against 2 in isPackSell and 14 in isC2C, and it must be above 0 for hasPrice to
     * return true.
     */
    private int source;
    private String type;
    private List<String> images;
    private String retId;
    private int isSell;
    /**
     * Status codes checked in this class are 8 in isUndercarriage, 38 in isDisplayBargainPrice,
     * and 45 in getDisplayPrice and getDisplayPriceLabel.
     */
    private int status;
    private String itemStatusDesc;
    private String itemStatusSubDesc;
    private double returnBrokerage;
    /**
     * Kept as text: getSellPrice parses it, while getDisplayPrice, getSellPriceStr and hasPrice
     * use the raw string.
     */
    private String sellPrice;
    private int surplusRemitDays;

    private int bargainAmount;

    private long orderId;

    private int isAppoint;//是否预约

    private int freeShip;// 是否包邮
    private int opBargain;// 1表示开启了砍价
    private String bargainPrice;//砍价价格
    private int isIdentify;
    private int onSale;//0表示打折已结束，1表示打折中
    private int canSale;//0不可以打折，1可以打折

    private int isOpenBargain;//是否开启砍价

    private long countDownTime;
    private boolean isDelete;
    private long payMoneyTime;
    private long returnId;
    private PlatformControlPrice platformControlPrice;

    private String transactionDesc;
    /**
     * Raw text; once it parses above 0 it replaces sellPrice in getDisplayPrice (unless status is
     * 45) and switches the label chosen by getDisplayPriceLabel.
     */
    private String transactionPrice;
    private boolean isZhiErPrice;//是否为直二
    private boolean hasZhiErPriceActivity;//是否有直二活动带来的标志
    private String userGain;//用户到手价格
    private int buybackExpire;//回寄过期状态，2表示第一天过期，4第二天过期
    private ConveneInfo conveneInfo;//是否参加召集信息
    /**
     * Only 1 and 2 choose a distinct price label, and only when there is no transaction price; any
     * other value falls back to the plain sale label.
     */
    private int promotionType;
    private int buybackGiveNum;//实物回寄赠送
    private int cashback;//返现金额
    private boolean hasIdentifyFeedback;
    private int cartPendingNum;//包裹满送仓库回寄的数量

    private long givePriceTime;//给价时间

    private boolean showTip;

    private String numDesc;//数量描述
    private String speedSoldHint;
    private String joinActivityName;
    private int aggergationStatus;//订单消息集合状态标识

    /**
     * True only when discounting is allowed (canSale 1) and no discount is running (onSale 0);
     * canSale 1 with onSale 1 gives false.
     */
    public boolean enableDiscount(){
        return canSale == 1 && onSale == 0;
    }

    /**
     * Reads the nested private field directly and returns 0 when no convene info is attached.
     */
    public int getActConveneIng(){
        return conveneInfo != null ? conveneInfo.actConveneIng : 0;
    }
    public int getAggergationStatus() {
        return aggergationStatus;
    }

    public long getAppointId() {
        return appointId;
    }

    public long getBackId() {
        return backId;
    }

    public int getBargainAmount() {
        return bargainAmount;
    }

    public String getBargainPrice() {
        return bargainPrice;
    }

    /**
     * Parses bargainPrice; a null or non-numeric string makes Float.parseFloat throw, the
     * exception is swallowed and 0 is returned, e.g. "88.5" gives 88.5f and "abc" gives 0.
     */
    public float getBargainPriceFloat() {
        try {
            return Float.parseFloat(bargainPrice);
        } catch (Exception e) {

        }
        return 0;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrokerage() {
        return brokerage;
    }

    /**
     * Uses the same parse-or-0 rule as getBargainPriceFloat, applied to brokerage.
     */
    public float getBrokerageOfFloat() {
        try {
            return Float.parseFloat(brokerage);
        } catch (Exception e) {

        }
        return 0;
    }

    public int getBuybackExpire() {
        return buybackExpire;
    }

    public int getBuybackGiveNum() {
        return buybackGiveNum;
    }

    public int getCanSale() {
        return canSale;
    }

    public int getCartPendingNum() {
        return cartPendingNum;
    }

    public int getCashback() {
        return cashback;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns null rather than empty text when convene info is absent, unlike
     * getPromotionTypeDesc, which returns "".
     */
    public String getConveneDesc() {
        return conveneInfo != null ? conveneInfo.getConveneDesc() : null;
    }

    public long getConveneId() {
        return conveneInfo != null ? conveneInfo.getConveneId() : 0;
    }

    public ConveneInfo getConveneInfo() {
        return conveneInfo;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public String getDegree() {
        return degree;
    }

    /**
     * Status 45 always shows sellPrice; otherwise a transaction price that parses above 0 wins.
     * For example, status 10 with transactionPrice "120" returns "120", while a null or "0"
     * transaction price falls through to sellPrice.
     */
    public String getDisplayPrice() {
        if (45 == status) {
            return sellPrice;
        } else if (getTransactionPriceFloat() > 0) {
            return transactionPrice;
        }
        return sellPrice;
    }

    /**
     * The transaction price is checked first, so a sold item never gets a promotion label even
     * when promotionType is 1 or 2. With status 45 the sale label is kept, matching
     * getDisplayPrice returning sellPrice. With no transaction price, type 1 gives 促销价, type 2
     * gives 直播价 and anything else 售价.
     */
    public String getDisplayPriceLabel() {
        if (getTransactionPriceFloat() > 0) {
            if (status == 45) {
                return "售价";
            }
            return "售出价格";
        } else if (promotionType == 1) {
            return "促销价";
        } else if (promotionType == 2) {
            return "直播价";
        }
        return "售价";
    }

    /**
     * Returns null when ListUtils.isEmpty reports no images, so images.get(0) is reached only for
     * a non-empty list.
     */
    public String getFirstImage() {
        return ListUtils.isEmpty(images) ? null : images.get(0);
    }

    public int getFreeShip() {
        return freeShip;
    }

    public long getGivePriceTime() {
        return givePriceTime;
    }

    public long getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIsAppoint() {
        return isAppoint;
    }

    public int getIsIdentify() {
        return isIdentify;
    }

    public int getIsSell() {
        return isSell;
    }

    public String getItemStatusDesc() {
        return itemStatusDesc;
    }

    public String getItemStatusSubDesc() {
        return itemStatusSubDesc;
    }

    public String getJoinActivityName() {
        return joinActivityName;
    }

    public String getNumDesc() {
        return numDesc;
    }

    public int getOnSale() {
        return onSale;
    }

    public long getOrderId() {
        return orderId;
    }

    public long getPayMoneyTime() {
        return payMoneyTime;
    }

    public PlatformControlPrice getPlatformControlPrice() {
        return platformControlPrice;
    }

    public long getProductConveneId() {
        return conveneInfo != null ? conveneInfo.getProductConveneId() : 0;
    }

    public int getPromotionType() {
        return promotionType;
    }

    /**
     * Delegates to ConveneInfo's mapping from its type to a label, and returns empty text when
     * there is no convene info.
     */
    public String getPromotionTypeDesc() {
        return conveneInfo != null ? conveneInfo.getPromotionTypeDesc() : "";
    }

    public long getPutonTime() {
        return putonTime;
    }

    public String getPutonTimeDesc() {
        return putonTimeDesc;
    }

    public int getResult() {
        return result;
    }

    public String getRetId() {
        return retId;
    }

    public double getReturnBrokerage() {
        return returnBrokerage;
    }

    public long getReturnId() {
        return returnId;
    }

    /**
     * Like the other convene id getters, returns 0 when conveneInfo is null, so 0 cannot be told
     * apart from a real zero id.
     */
    public long getSceneId() {
        return conveneInfo != null ? conveneInfo.getSceneId() : 0;
    }

    /**
     * Returns sellPrice parsed as a float, or 0 when it is null or not numeric; getSellPriceStr
     * returns the unparsed text.
     */
    public float getSellPrice() {
        try {
            return Float.parseFloat(sellPrice);
        } catch (Exception e) {

        }
        return 0;
    }

    public String getSellPriceStr() {
        return sellPrice;
    }

    public String getSku() {
        return sku;
    }

    public int getSource() {
        return source;
    }

    public String getSpeedSoldHint() {
        return speedSoldHint;
    }

    public int getStatus() {
        return status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public int getSurplusRemitDays() {
        return surplusRemitDays;
    }

    public String getTransactionDesc() {
        return transactionDesc;
    }

    public String getTransactionPrice() {
        return transactionPrice;
    }

    /**
     * Parse-or-0 helper behind getDisplayPrice and getDisplayPriceLabel; only a result above 0
     * counts as having a transaction price.
     */
    public float getTransactionPriceFloat() {
        try {
            return Float.parseFloat(transactionPrice);
        } catch (Exception e) {

        }
        return 0;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Parses userGain with the same rule, so null or non-numeric text yields 0.
     */
    public float getUserGain() {
        try {
            return Float.parseFloat(userGain);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Formats the parsed gain with NumberFormatUtil.formatTwoDecimalsFloat, so an unparseable or
     * null userGain is formatted from 0.
     */
    public String getUserGainStr() {
        return NumberFormatUtil.formatTwoDecimalsFloat(getUserGain());
    }

    /**
     * Gives the same result as isModifyPromotion and isJoinedConvene, and is false when convene
     * info is absent.
     */
    public boolean hasJoined() {
        return conveneInfo != null && conveneInfo.getIsJoinConvene();
    }

    /**
     * Needs a positive source and a sellPrice that is not exactly the text "0". TextUtils.equals
     * compares text, so "0.00" and a null sellPrice both count as having a price when source is
     * above 0.
     */
    public boolean hasPrice() {
        return source > 0 && !TextUtils.equals(sellPrice,"0");
    }

    public boolean hasUseReturnMoneyGift() {
        return cashback > 0;
    }

    public boolean isAppoint() {
        return isAppoint == 1;
    }

    public boolean isC2C() {
        return source == 14;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Status 8: the consignment has expired and was taken off sale; the seller renews or returns it.
     */
    public boolean isUndercarriage() {
        return status == 8;
    }

    /**
     * Needs status 38 and a bargain price that parses above 0; a null bargainPrice parses to 0 and
     * keeps this false.
     */
    public boolean isDisplayBargainPrice(){
        return status == 38 && getBargainPriceFloat() > 0;
    }
    public boolean isFirstSellExpire() {
        return buybackExpire == 2;
    }

    public boolean isHasIdentifyFeedback() {
        return hasIdentifyFeedback;
    }

    public boolean isHasZhiErPriceActivity() {
        return hasZhiErPriceActivity;
    }

    public boolean isJoinDiscount() {
        return onSale == 1;
    }

    /**
     * False when platformControlPrice is null; otherwise it follows that object's isJoin flag.
     */
    public boolean isJoinZhierPrice() {
        return platformControlPrice != null && platformControlPrice.isJoin();
    }

    public boolean isJoinedConvene() {
        return conveneInfo != null && conveneInfo.isJoinConvene;
    }

    public boolean isModifyPromotion() {
        return conveneInfo != null && conveneInfo.getIsJoinConvene();
    }

    public boolean isOpBargain() {
        return opBargain == 1;
    }

    public boolean isOpenBargain() {
        return isOpenBargain == 1;
    }

    public boolean isPackSell() {
        return source == 2;
    }

    public boolean isSecondSellExpire() {
        return buybackExpire == 4;
    }

    /**
     * The three button checks each need showConvene and then one type: 1 for isShowPromotionBtn, 2
     * here and 3 for isShowJoinLiveBtn, so at most one of them is true at a time.
     */
    public boolean isShowActPromotionBtn() {
        return conveneInfo != null && conveneInfo.showConvene && conveneInfo.type == 2;
    }

    public boolean isShowJoinLiveBtn() {
        return conveneInfo != null && conveneInfo.showConvene && conveneInfo.type == 3;
    }

    public boolean isShowPromotionBtn() {
        return conveneInfo != null && conveneInfo.showConvene && conveneInfo.type == 1;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public boolean isStandards() {
        return result == 1;
    }

    public boolean isZhiErPrice() {
        return isZhiErPrice;
    }

    public void setAggergationStatus(int aggergationStatus) {
        this.aggergationStatus = aggergationStatus;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }

    public void setBackId(long backId) {
        this.backId = backId;
    }

    public void setBargainAmount(int bargainAmount) {
        this.bargainAmount = bargainAmount;
    }

    public void setBargainPrice(String bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public void setBuybackExpire(int buybackExpire) {
        this.buybackExpire = buybackExpire;
    }

    public void setBuybackGiveNum(int buybackGiveNum) {
        this.buybackGiveNum = buybackGiveNum;
    }

    public void setCanSale(int canSale) {
        this.canSale = canSale;
    }

    public void setCartPendingNum(int cartPendingNum) {
        this.cartPendingNum = cartPendingNum;
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setConveneInfo(ConveneInfo conveneInfo) {
        this.conveneInfo = conveneInfo;
    }

    /**
     * Writes the field and passes the same value to the inherited setTime, so getCountDownTime and
     * the CountdownTime base hold the same value.
     */
    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
        setTime(countDownTime);
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * setDelete and setIsDelete both write isDelete, so either name updates the same flag.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setFreeShip(int freeShip) {
        this.freeShip = freeShip;
    }

    public void setGivePriceTime(long givePriceTime) {
        this.givePriceTime = givePriceTime;
    }

    public void setHasIdentifyFeedback(boolean hasIdentifyFeedback) {
        this.hasIdentifyFeedback = hasIdentifyFeedback;
    }

    public void setHasZhiErPriceActivity(boolean hasZhiErPriceActivity) {
        this.hasZhiErPriceActivity = hasZhiErPriceActivity;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsAppoint(int isAppoint) {
        this.isAppoint = isAppoint;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public void setIsIdentify(int isIdentify) {
        this.isIdentify = isIdentify;
    }

    public void setIsOpenBargain(int isOpenBargain) {
        this.isOpenBargain = isOpenBargain;
    }

    public void setIsSell(int isSell) {
        this.isSell = isSell;
    }

    public void setIsZhiErPrice(boolean zhiErPrice) {
        isZhiErPrice = zhiErPrice;
    }

    public void setItemStatusDesc(String itemStatusDesc) {
        this.itemStatusDesc = itemStatusDesc;
    }

    public void setItemStatusSubDesc(String itemStatusSubDesc) {
        this.itemStatusSubDesc = itemStatusSubDesc;
    }

    public void setJoinActivityName(String joinActivityName) {
        this.joinActivityName = joinActivityName;
    }

    public void setNumDesc(String numDesc) {
        this.numDesc = numDesc;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }

    public void setOpBargain(int opBargain) {
        this.opBargain = opBargain;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayMoneyTime(long payMoneyTime) {
        this.payMoneyTime = payMoneyTime;
    }

    public void setPlatformControlPrice(PlatformControlPrice platformControlPrice) {
        this.platformControlPrice = platformControlPrice;
    }

    /**
     * True when convene info exists and its showConvene flag is set, whatever its type.
     */
    public boolean showConvene() {
        return conveneInfo != null && conveneInfo.showConvene;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setPutonTime(long putonTime) {
        this.putonTime = putonTime;
    }

    public void setPutonTimeDesc(String putonTimeDesc) {
        this.putonTimeDesc = putonTimeDesc;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRetId(String retId) {
        this.retId = retId;
    }

    public void setReturnBrokerage(double returnBrokerage) {
        this.returnBrokerage = returnBrokerage;
    }

    public void setReturnId(long returnId) {
        this.returnId = returnId;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSpeedSoldHint(String speedSoldHint) {
        this.speedSoldHint = speedSoldHint;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public void setSurplusRemitDays(int surplusRemitDays) {
        this.surplusRemitDays = surplusRemitDays;
    }

    public void setTransactionDesc(String transactionDesc) {
        this.transactionDesc = transactionDesc;
    }

    public void setTransactionPrice(String transactionPrice) {
        this.transactionPrice = transactionPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUserGain(String userGain) {
        this.userGain = userGain;
    }

    /**
     * These fields are declared after the methods that read them, which Java allows; isStandards
     * treats only result 1 as passing.
     */
    private int result;//鉴定结果，1-合格
    private int subStatus;//子状态
    private int typeId;//鉴定类型

    /**
     * Serializable holder for two flags; isJoin feeds the outer isJoinZhierPrice, and showBubble
     * is read only through isShowBubble.
     */
    public static class PlatformControlPrice implements Serializable {
        public boolean isJoin() {
            return isJoin;
        }

        public boolean isShowBubble() {
            return showBubble;
        }

        public void setIsJoin(boolean isJoin) {
            this.isJoin = isJoin;
        }

        public void setShowBubble(boolean showBubble) {
            this.showBubble = showBubble;
        }

        private boolean isJoin;
        private boolean showBubble;
    }

    /**
     * Serializable convene details; the outer class reads showConvene, type, isJoinConvene and
     * actConveneIng directly as well as through the getters.
     */
    public static class ConveneInfo implements Serializable {
        private String conveneDesc;
        private boolean showConvene;
        private long productConveneId;
        private boolean isJoinConvene;
        private long sceneId;
        private long conveneId;
        private int type;//1-系统召集，2-活动召集，3-直播召集
        private long agreeSystemConveneId;//同意召集Id
        private int actConveneIng;//竞拍召集中

        public int getActConveneIng() {
            return actConveneIng;
        }

        public long getAgreeSystemConveneId() {
            return agreeSystemConveneId;
        }

        public String getConveneDesc() {
            return conveneDesc;
        }

        public long getConveneId() {
            return conveneId;
        }

        public boolean getIsJoinConvene() {
            return isJoinConvene;
        }

        public long getProductConveneId() {
            return productConveneId;
        }

        /**
         * Maps type 1, 2 and 3 to the labels listed on the type field; any other type, including
         * the default 0, gives empty text.
         */
        public String getPromotionTypeDesc() {
            if (type == 1) {
                return "系统召集";
            } else if (type == 2) {
                return "活动召集";
            } else if (type == 3) {
                return "直播召集";
            }
            return "";
        }

        public long getSceneId() {
            return sceneId;
        }

        /**
         * Prefers agreeSystemConveneId and falls back to productConveneId when it is 0; e.g. agree
         * 0 and product 77 returns 77, while agree 12 returns 12.
         */
        public long getSystemConveneId() {
            if (agreeSystemConveneId != 0) {
                return agreeSystemConveneId;
            } else {
                return productConveneId;
            }
        }

        public int getType() {
            return type;
        }

        public boolean isShowConvene() {
            return showConvene;
        }

        public void setActConveneIng(int actConveneIng) {
            this.actConveneIng = actConveneIng;
        }

        public void setAgreeSystemConveneId(long agreeSystemConveneId) {
            this.agreeSystemConveneId = agreeSystemConveneId;
        }

        public void setConveneDesc(String conveneDesc) {
            this.conveneDesc = conveneDesc;
        }

        public void setConveneId(long conveneId) {
            this.conveneId = conveneId;
        }

        public void setIsJoinConvene(boolean isJoinConvene) {
            this.isJoinConvene = isJoinConvene;
        }

        public void setProductConveneId(long productConveneId) {
            this.productConveneId = productConveneId;
        }

        public void setSceneId(long sceneId) {
            this.sceneId = sceneId;
        }

        public void setShowConvene(boolean showConvene) {
            this.showConvene = showConvene;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
