/*
 * Holds one item's sale-price quote as it is filled from JSON through its setters, then read back
 * by the UI. Several prices arrive as strings and are kept beside a float copy, and the float copy
 * is what the arithmetic uses. Helpers parse those strings and fall back to 0 when parsing fails:
 * net price after fees, renewal price, fee bounds and promotion price. Display texts are chosen
 * from the promotion type, activity state, brokerage-cap status and the nested rebate coupon,
 * whose own methods build the coupon lines. The nested classes carry the category fee rule, the
 * recommended consign config and the similar-product entries.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.AmountUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.NumberFormatUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the whole quote, including the nested objects below (each also Serializable),
 * can be passed as one object; every field is reached through a plain getter/setter pair except
 * where a method noted below derives a value.
 */
public class PackSellQuoteBean implements Serializable {
    private long id;
    private String name;
    private List<String> images;
    /**
     * Compared against consign.getSource() in isRecommendConsignPrice, so it and
     * PriceConfig.source must use the same codes.
     */
    private int selected;
    private PriceConfig consign;
    /**
     * Kept in step with suggestPriceFloat by setSuggestPrice; setting suggestPriceFloat directly
     * afterwards changes the float without touching this string.
     */
    private String suggestPrice;
    private float suggestPriceFloat;
    private int result;
    private String reason;
    /**
     * Preferred by getPrice when positive; at 0 or below getPrice falls back to suggestPriceFloat.
     */
    private float sellPrice;
    private float marketPriceFloat;
    private String type;
    private int next;
    private String degree;
    private String flaw;
    private String sku;
    private int typeId;
    private int reduce;
    private int reducePrice;
    private List<SimilarProduct> similarList;
    /**
     * Together with resellDiscount feeds calRenewalSellPrice; neither is validated, so a zero in
     * either yields a renewal price of 0.
     */
    private float currentSellPrice;
    private float resellDiscount;
    private long resellTime;
    private int isResell;
    private String maxPrice;
    private String category;
    /**
     * setMarketPrice also writes marketPriceFloat, so this string and the float normally agree
     * unless setMarketPriceFloat is called later.
     */
    private String marketPrice;
    private double userGain;// 用户收益
    private double finalUserGain;// 你实际获得
    /**
     * Starts as an empty string rather than null, so the getter returns "" until a value is set.
     */
    private String finalUserGainChineseCapital = "";
    private String sellPriceChineseCapital;
    private double divingPrice;
    private int increase;
    private String addons;
    private int freeShip;
    private String backId;
    private String brand;
    private int putonDays;
    private String putonDesc;
    private String expressDesc;
    private String express;
    private AddressBean returnAddress;
    private String isOpenVipBrokerage;
    private String resellDesc;
    private String newSellerText;
    private int openBargain;
    private int buyout;//0不能一口价,1可以一口价
    private String promotionPrice;//促销价
    private int promotionType;//促销类型 1 促销价 2 直播价
    private int brokerageCapsStatus;// 达到最高返佣上限 0未达到 1达到
    private String suggestDesc;
    private String sellerBearPromotionDiscount;//卖家承担的促销优惠
    private String modifyHighToastMessage;//非一口价商品向上调整之后的提示
    private List<SellerVipPatternsInfo> sellerVipPatterns;//向上调价的促销文案
    private boolean systemPromotionButton;
    private boolean notSubstandardConfirmEnable;//false：禁用确认按钮 true:启用确认按钮
    private String pricePopText;//价格界面弹窗文案
    private int isSystemProgramme;//是否是系统协商方案  1 系统协商方案 0 不是协商方案
    private int convenes;//0正常 1 已加入促销活动 2 即将直播
    private long productConveneId;//进行中活动的id
    private RebateCouponMoudle rebateCouponMoudle;//返佣券信息
    private String brokerageCapsRuleDesc;//返佣上限规则文案
    private String userGainRuleText;

    /**
     * Treats resellDiscount as a percentage of currentSellPrice, e.g. 500 * 80 / 100 = 400; float
     * arithmetic, no rounding applied here.
     */
    public float calRenewalSellPrice() {
        return currentSellPrice * resellDiscount / 100;
    }

    /**
     * Net amount left from userGain after the category fee: the fee is the larger of ratio percent
     * of userGain and the flat fee. With ratio "20" and fee "50", userGain 1000 gives 1000 -
     * max(200, 50) = 800, while userGain 100 gives 100 - max(20, 50) = 50. A missing
     * categoryConsign makes both values 0, so the input comes back unchanged.
     */
    public float calSellPrice(float userGain) {
        float price;
        try {
            // Float.parseFloat throws on a null or non-numeric ratio or price string; the catch
            // below turns any such failure into a result of 0, not into the unreduced userGain.
            float ratio = Float.parseFloat(categoryConsign != null ? categoryConsign.getRatio() : "0");
            float fee = Float.parseFloat(categoryConsign != null ? categoryConsign.getPrice() : "0");
            price = userGain - Math.max((ratio / 100 * userGain), fee);
            // Passed through NumberFormatUtil.multiplyToTwoDecimals with a factor of 1, so only
            // that helper's formatting applies, not any scaling.
            price = NumberFormatUtil.multiplyToTwoDecimals(price, 1);
            // Clamps results where the fee exceeds userGain, e.g. userGain 30 against fee 50 would
            // give -20 and becomes 0.
            if (price < 0) price = 0;
        } catch (Exception e) {
            price = 0;
        }
        return price;
    }


    /**
     * Category fee rule read by calSellPrice, getFee, getRatio, getMinPrice and getMaxFee; each
     * checks it for null and substitutes "0", so an absent rule gives fee values of 0.
     */
    private CategoryConsign categoryConsign;


    public String getAddons() {
        return addons;
    }

    /**
     * Confirmation prompt for a price change while the item is in an activity: convenes 1 warns
     * that the promotion price and income will change, 2 warns the same for an upcoming live
     * stream, and any other value returns "" so callers can test for emptiness.
     */
    public String getAdjustLowPriceRemindInConvenes() {
        if (convenes == 1)
            return "你的商品已加入促销活动，价格变动将影响促销价及对应收入，是否确认调价？";
        if (convenes == 2)
            return "你的商品快要上直播了，价格变动将影响直播价及对应收入，是否确认调价？";
        return "";
    }

    public String getBackId() {
        return backId;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Chooses one brokerage line: the cap rule text when the cap is reached and that text is
     * non-empty, otherwise the rebate coupon's confirmed text, otherwise null.
     */
    public String getBrokerPriceDescOfConfirmed() {
        String desc = getMaxBrokerageDesc();
        if (TextUtils.isEmpty(desc)) {
            if (rebateCouponMoudle != null) {
                desc = rebateCouponMoudle.getBrokerPriceDescOfConfirmed();
            } else {
                desc = null;
            }
        }
        return desc;
    }

    public String getBrokerageCapsRuleDesc() {
        return brokerageCapsRuleDesc;
    }

    public int getBrokerageCapsStatus() {
        return brokerageCapsStatus;
    }

    public int getBuyout() {
        return buyout;
    }

    public String getCategory() {
        return category;
    }

    public CategoryConsign getCategoryConsign() {
        return categoryConsign;
    }

    public PriceConfig getConsign() {
        return consign;
    }

    public int getConvenes() {
        return convenes;
    }

    public float getCurrentSellPrice() {
        return currentSellPrice;
    }

    public String getDegree() {
        return degree;
    }

    /**
     * Joins degree and flaw with "|" when both are non-empty, returns whichever one is present
     * alone, and "" when neither is.
     */
    public String getDegreeFlaw() {
        if (!TextUtils.isEmpty(degree) && !TextUtils.isEmpty(flaw)) {
            return degree + "|" + flaw;
        } else if (!TextUtils.isEmpty(degree)) {
            return degree;
        } else if (!TextUtils.isEmpty(flaw)) {
            return flaw;
        }
        return "";
    }

    public double getDivingPrice() {
        return divingPrice;
    }

    public String getExpress() {
        return express;
    }

    public String getExpressDesc() {
        return expressDesc;
    }

    /**
     * Same parse as getMinPrice; Integer.parseInt rejects decimal strings such as "12.5", which
     * therefore give 0 here although calSellPrice would read 12.5.
     */
    public int getFee() {
        try {
            return Integer.parseInt(categoryConsign != null ? categoryConsign.getPrice() : "0");
        } catch (Exception e) {
            return 0;
        }
    }

    public double getFinalUserGain() {
        return finalUserGain;
    }

    public String getFinalUserGainChineseCapital() {
        return finalUserGainChineseCapital;
    }

    /**
     * Returns null instead of throwing when ListUtils reports the list empty; otherwise the first
     * entry.
     */
    public String getFirstImage() {
        return ListUtils.isEmpty(images) ? null : images.get(0);
    }

    public String getFlaw() {
        return flaw;
    }

    public int getFreeShip() {
        return freeShip;
    }

    public long getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIncrease() {
        return increase;
    }

    public String getIsOpenVipBrokerage() {
        return isOpenVipBrokerage;
    }

    public int getIsResell() {
        return isResell;
    }

    public int getIsSystemProgramme() {
        return isSystemProgramme;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public float getMarketPriceFloat() {
        return marketPriceFloat;
    }

    /**
     * Null unless brokerageCapsStatus is exactly 1; the returned text itself may still be null or
     * empty.
     */
    public String getMaxBrokerageDesc() {
        return brokerageCapsStatus == 1 ? brokerageCapsRuleDesc : null;
    }

    /**
     * Upper fee bound from highPrice, integer-parsed with 0 on null or non-integer input.
     */
    public int getMaxFee() {
        int price = 0;
        try {
            price = Integer.parseInt(categoryConsign != null ? categoryConsign.getHighPrice() : "0");
        } catch (Exception e) {
            price = 0;
        }
        return price;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    /**
     * A null or non-numeric maxPrice yields 0 rather than an exception.
     */
    public float getMaxPriceFloat()   {
        float price = 0;
        try {
            price = Float.parseFloat(maxPrice);
        } catch (Exception e) {
            price = 0;
        }
        return price;
    }

    public int getMinPrice() {
        int price = 0;
        try {
            price = Integer.parseInt(categoryConsign != null ? categoryConsign.getPrice() : "0");
        } catch (Exception e) {
            price = 0;
        }
        return price;
    }


    public String getModifyHighToastMessage() {
        return modifyHighToastMessage;
    }

    public String getName() {
        return name;
    }

    public String getNewSellerText() {
        return newSellerText;
    }

    public int getNext() {
        return next;
    }

    public int getOpenBargain() {
        return openBargain;
    }

    /**
     * Truncates toward zero after choosing, e.g. sellPrice 0 and suggestPriceFloat 199.9 give 199.
     */
    public int getPrice() {
        return (int) (sellPrice > 0 ? sellPrice : suggestPriceFloat);
    }

    public String getPricePopText() {
        return pricePopText;
    }

    public long getProductConveneId() {
        return productConveneId;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    /**
     * Returns 0 for a null or non-numeric promotionPrice, which callers cannot tell apart from a
     * real price of 0.
     */
    public float getPromotionPriceFloat()  {
        float value;
        try {
            value = Float.parseFloat(promotionPrice);
        }catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * Parses as float first so "99.9" becomes 99 instead of failing as Integer.parseInt would.
     */
    public int getPromotionPriceInt()  {
        float value;
        try {
            value = Float.parseFloat(promotionPrice);
        }catch (Exception e) {
            return 0;
        }
        return (int) value;
    }

    /**
     * Type 2 gives the live-stream price label; type 1 and every other value, including 0, give
     * the promotion price label.
     */
    public String getPromotionPriceLabel() {
        if(promotionType == 1)
            return "促销价";
        if(promotionType == 2)
            return "直播价";
        return "促销价";
    }

    public int getPromotionType() {
        return promotionType;
    }

    public int getPutonDays() {
        return putonDays;
    }

    public String getPutonDesc() {
        return putonDesc;
    }

    /**
     * Integer parse of the ratio; a decimal ratio such as "12.5" returns 0 here while calSellPrice
     * uses 12.5.
     */
    public int getRatio() {
        try {
            return Integer.parseInt(categoryConsign != null ? categoryConsign.getRatio() : "0");
        } catch (Exception e) {
            return 0;
        }
    }

    public String getReason() {
        return reason;
    }

    public RebateCouponMoudle getRebateCouponMoudle() {
        return rebateCouponMoudle;
    }

    public int getReduce() {
        return reduce;
    }

    public int getReducePrice() {
        return reducePrice;
    }

    public String getResellDesc() {
        return resellDesc;
    }

    public float getResellDiscount() {
        return resellDiscount;
    }

    public long getResellTime() {
        return resellTime;
    }

    public int getResult() {
        return result;
    }

    public AddressBean getReturnAddress() {
        return returnAddress;
    }

    public int getSelected() {
        return selected;
    }

    public float getSellPrice() {
        return sellPrice;
    }

    public String getSellPriceChineseCapital() {
        return sellPriceChineseCapital;
    }

    public String getSellerBearPromotionDiscount() {
        return sellerBearPromotionDiscount;
    }

    public List<SellerVipPatternsInfo> getSellerVipPatterns() {
        return sellerVipPatterns;
    }

    public List<SimilarProduct> getSimilarList() {
        return similarList;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Dereferences consign without a null check, so callers must only use it after consign is set;
     * isRecommendConsignPrice performs that check itself.
     */
    public int getSource() {
        return consign.getSource();
    }

    /**
     * Normalises null to "" so callers can use the text without a null check.
     */
    public String getSuggestDesc() {
        return suggestDesc == null ? "" : suggestDesc;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public float getSuggestPriceFloat() {
        return suggestPriceFloat;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public double getUserGain() {
        return userGain;
    }

    public String getUserGainRuleText() {
        return userGainRuleText;
    }

    /**
     * True only for the two activity states that getAdjustLowPriceRemindInConvenes has prompts
     * for.
     */
    public boolean hasConvenes() {
        return convenes == 1 || convenes == 2;
    }

    public boolean hasNext() {
        return next == 1;
    }

    public boolean hasZhiJiang() {
        return reducePrice > 0;
    }


    /**
     * Shown only when a promotion type is set (above 0) and the seller-borne discount parses to a
     * positive number; a null or unparsable discount leaves bear at 0 and returns false.
     */
    public boolean isDisplayPromotionDesc() {
        if(promotionType <= 0) return false;
        float bear = 0;
        try {
            bear = Float.parseFloat(sellerBearPromotionDiscount);
        }catch (Exception e) {

        }
        return bear > 0;
    }

    public boolean isHasYiKouJia() {
        return buyout == 1;
    }

    public boolean isNotSubstandardConfirmEnable() {
        return notSubstandardConfirmEnable;
    }

    public boolean isOpenBargain() {
        return openBargain == 1;
    }

    /**
     * True when the selected option matches the recommended consign source; false whenever consign
     * is absent.
     */
    public boolean isRecommendConsignPrice() {
        return consign != null && consign.getSource() == selected;
    }

    /**
     * fastjson would otherwise treat this is-method as a boolean property and write an extra
     * resellAdjustPrice key; excluding it keeps output to the isResell field.
     */
    @JSONField(serialize = false)
    public boolean isResellAdjustPrice() {
        return 1 == isResell;
    }

    public boolean isSystemPromotionButton() {
        return systemPromotionButton;
    }

    public void setAddons(String addons) {
        this.addons = addons;
    }

    public void setBackId(String backId) {
        this.backId = backId;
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

    public void setBuyout(int buyout) {
        this.buyout = buyout;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryConsign(CategoryConsign categoryConsign) {
        this.categoryConsign = categoryConsign;
    }

    public void setConsign(PriceConfig consign) {
        this.consign = consign;
    }

    public void setConvenes(int convenes) {
        this.convenes = convenes;
    }

    public void setCurrentSellPrice(float currentSellPrice) {
        this.currentSellPrice = currentSellPrice;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDivingPrice(double divingPrice) {
        this.divingPrice = divingPrice;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpressDesc(String expressDesc) {
        this.expressDesc = expressDesc;
    }

    public void setFinalUserGain(double finalUserGain) {
        this.finalUserGain = finalUserGain;
    }

    public void setFinalUserGainChineseCapital(String finalUserGainChineseCapital) {
        this.finalUserGainChineseCapital = finalUserGainChineseCapital;
    }

    public void setFlaw(String flaw) {
        this.flaw = flaw;
    }

    public void setFreeShip(int freeShip) {
        this.freeShip = freeShip;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public void setIsOpenVipBrokerage(String isOpenVipBrokerage) {
        this.isOpenVipBrokerage = isOpenVipBrokerage;
    }

    public void setIsResell(int isResell) {
        this.isResell = isResell;
    }

    public void setIsSystemProgramme(int isSystemProgramme) {
        this.isSystemProgramme = isSystemProgramme;
    }

    /**
     * A failed parse is swallowed and leaves the previous marketPriceFloat in place, so a bad
     * string does not reset the float to 0.
     */
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
        try {
            this.marketPriceFloat = Float.parseFloat(marketPrice);
        }catch (Exception e) {

        }

    }

    public void setMarketPriceFloat(float marketPriceFloat) {
        this.marketPriceFloat = marketPriceFloat;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setModifyHighToastMessage(String modifyHighToastMessage) {
        this.modifyHighToastMessage = modifyHighToastMessage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewSellerText(String newSellerText) {
        this.newSellerText = newSellerText;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setNotSubstandardConfirmEnable(boolean notSubstandardConfirmEnable) {
        this.notSubstandardConfirmEnable = notSubstandardConfirmEnable;
    }

    public void setOpenBargain(int openBargain) {
        this.openBargain = openBargain;
    }

    public void setPricePopText(String pricePopText) {
        this.pricePopText = pricePopText;
    }

    public void setProductConveneId(long productConveneId) {
        this.productConveneId = productConveneId;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setPutonDays(int putonDays) {
        this.putonDays = putonDays;
    }

    public void setPutonDesc(String putonDesc) {
        this.putonDesc = putonDesc;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRebateCouponMoudle(RebateCouponMoudle rebateCouponMoudle) {
        this.rebateCouponMoudle = rebateCouponMoudle;
    }

    public void setReduce(int reduce) {
        this.reduce = reduce;
    }

    public void setReducePrice(int reducePrice) {
        this.reducePrice = reducePrice;
    }

    public void setResellDesc(String resellDesc) {
        this.resellDesc = resellDesc;
    }

    public void setResellDiscount(float resellDiscount) {
        this.resellDiscount = resellDiscount;
    }

    public void setResellTime(long resellTime) {
        this.resellTime = resellTime;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReturnAddress(AddressBean returnAddress) {
        this.returnAddress = returnAddress;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSellPrice(float sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellPriceChineseCapital(String sellPriceChineseCapital) {
        this.sellPriceChineseCapital = sellPriceChineseCapital;
    }

    public void setSellerBearPromotionDiscount(String sellerBearPromotionDiscount) {
        this.sellerBearPromotionDiscount = sellerBearPromotionDiscount;
    }

    public void setSellerVipPatterns(List<SellerVipPatternsInfo> sellerVipPatterns) {
        this.sellerVipPatterns = sellerVipPatterns;
    }

    public void setSimilarList(List<SimilarProduct> similarList) {
        this.similarList = similarList;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSuggestDesc(String suggestDesc) {
        this.suggestDesc = suggestDesc;
    }

    /**
     * Derives the float via AmountUtil.parseAmount so getPrice has a numeric fallback whenever
     * only the string is supplied.
     */
    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
        this.suggestPriceFloat = AmountUtil.parseAmount(suggestPrice);
    }

    public void setSuggestPriceFloat(float suggestPriceFloat) {
        this.suggestPriceFloat = suggestPriceFloat;
    }

    public void setSystemPromotionButton(boolean systemPromotionButton) {
        this.systemPromotionButton = systemPromotionButton;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUserGain(double userGain) {
        this.userGain = userGain;
    }

    public void setUserGainRuleText(String userGainRuleText) {
        this.userGainRuleText = userGainRuleText;
    }

    /**
     * Fee rule values kept as strings; price is the flat fee and minimum, ratio the percentage,
     * highPrice the maximum fee, each parsed by the outer class.
     */
    public static class CategoryConsign implements Serializable {
        private String price;
        private String ratio;
        private String highPrice;

        public String getHighPrice() {
            return highPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getRatio() {
            return ratio;
        }

        public void setHighPrice(String highPrice) {
            this.highPrice = highPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * Recommended consign configuration; its source is the value matched against selected.
     */
    public static class PriceConfig implements Serializable {
        private float userGain;// 寄售价
        private int source;
        private String ratio;// 系统比例

        public String getRatio() {
            return ratio;
        }

        public int getSource() {
            return source;
        }

        public float getUserGain() {
            return userGain;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setUserGain(float userGain) {
            this.userGain = userGain;
        }
    }

    /**
     * Rebate coupon data and the three texts built from it; each text method returns null when
     * nothing should be shown.
     */
    public static class RebateCouponMoudle implements Serializable {
        private double reduceBrokerage; //返佣金额
        private String reduceHighestRatio;  //最高返佣的比例
        private String reduceHighestBrokerage; //最高返佣的佣金
        private int sellExpireDays; //剩余过期天数
        private long giftId;

        /**
         * Uses the passed-in amount rather than reduceBrokerage; an expiry of 1 to 3 days adds the
         * days-left wording, a positive amount outside that window gets the plain wording, and 0
         * or less gives null.
         */
        public String calBrokerPriceDesc(float brokerPrice) {
            if (sellExpireDays >= 1 && sellExpireDays <= 3 && brokerPrice > 0) {
                return "（含¥" + NumberFormatUtil.formatTwoDecimalsFloat(brokerPrice) + "返佣，" + sellExpireDays + "天后过期）";
            }
            if (brokerPrice > 0) {
                return "(含 ¥" + NumberFormatUtil.formatTwoDecimalsFloat(brokerPrice) + " 返佣金)";
            }
            return null;
        }

        /**
         * A negative giftId or a ratio that parses to 0 or less suppresses the text. A positive
         * reduceBrokerage expiring in 1 to 3 days shows the amount with days left. Otherwise a
         * positive maximum shows the ratio and maximum as their raw strings. With reduceBrokerage
         * 0 and a maximum of 0 the result is null.
         */
        public String getBrokerPriceDesc() {
            if (giftId < 0) return null;
            float ratio = AmountUtil.parseAmount(reduceHighestRatio);
            float max = AmountUtil.parseAmount(reduceHighestBrokerage);
            if (ratio <= 0) return null;
            if (sellExpireDays >= 1 && sellExpireDays <= 3 && reduceBrokerage > 0) {
                return "（含¥" + NumberFormatUtil.formatTwoDecimalsDouble(reduceBrokerage) + "返佣，" + sellExpireDays + "天后过期）";
            }
            if (max > 0) {
                return "（已绑定 " + reduceHighestRatio + "% 返佣券，最高返 ¥" + reduceHighestBrokerage + "）";
            }
            return null;
        }

        /**
         * Requires a non-negative giftId and a positive reduceBrokerage; then chooses the expiry
         * wording for 1 to 3 days and the plain amount wording for any other day count.
         */
        public String getBrokerPriceDescOfConfirmed() {
            if (giftId < 0) return null;
            if (reduceBrokerage <= 0) return null;
            if (sellExpireDays >= 1 && sellExpireDays <= 3 && reduceBrokerage > 0) {
                return "(含¥" + NumberFormatUtil.formatTwoDecimalsDouble(reduceBrokerage) + "返佣，" + sellExpireDays + "天后过期)";
            }
            if (reduceBrokerage > 0) {
                return "（含 ¥" + NumberFormatUtil.formatTwoDecimalsDouble(reduceBrokerage) + " 佣金）";
            }
            return null;
        }

        public long getGiftId() {
            return giftId;
        }

        public double getReduceBrokerage() {
            return reduceBrokerage;
        }

        public String getReduceHighestBrokerage() {
            return reduceHighestBrokerage;
        }

        public String getReduceHighestRatio() {
            return reduceHighestRatio;
        }

        public int getSellExpireDays() {
            return sellExpireDays;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public void setReduceBrokerage(double reduceBrokerage) {
            this.reduceBrokerage = reduceBrokerage;
        }

        public void setReduceHighestBrokerage(String reduceHighestBrokerage) {
            this.reduceHighestBrokerage = reduceHighestBrokerage;
        }

        public void setReduceHighestRatio(String reduceHighestRatio) {
            this.reduceHighestRatio = reduceHighestRatio;
        }

        public void setSellExpireDays(int sellExpireDays) {
            this.sellExpireDays = sellExpireDays;
        }
    }

    /**
     * Entry of similarList; only the id, image, brand and type have a constructor, the rest are
     * filled through setters.
     */
    public static class SimilarProduct implements Serializable {
        private long id;
        private String image;
        private String brand;
        private String brandName;
        private String type;
        private String categoryName;
        private String marketPrice;
        private String degree;
        private String price;
        private boolean hasIdentifyFeedback;

        /**
         * Leaves brandName, categoryName, prices, degree and hasIdentifyFeedback at their defaults
         * (null or false).
         */
        public SimilarProduct(long id, String image, String brand, String type) {
            this.id = id;
            this.image = image;
            this.brand = brand;
            this.type = type;
        }

        /**
         * No-argument form that lets a deserializer create the object and fill it through the
         * setters.
         */
        public SimilarProduct() {
        }

        public String getBrand() {
            return brand;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDegree() {
            return degree;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getType() {
            return type;
        }

        public boolean isHasIdentifyFeedback() {
            return hasIdentifyFeedback;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setHasIdentifyFeedback(boolean hasIdentifyFeedback) {
            this.hasIdentifyFeedback = hasIdentifyFeedback;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
