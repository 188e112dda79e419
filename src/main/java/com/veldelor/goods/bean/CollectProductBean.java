/*
 * Holds one product record: setters store the raw server fields, and several getters turn coded
 * ints and strings into flags, labels and display text. setPrice and setMarketPrice also parse the
 * price string into a float copy, so the float getters reflect only values that came in through
 * those setters. getInfo and getProductRichText build titles from name, brand, newSign and
 * directDesc, and getLastDays fills lastDays from putoffTime the first time it is read. Getters
 * marked serialize = false are derived values that fastjson leaves out of JSON output.
 */
package com.veldelor.goods.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.TagSpan;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.PriceParser;

import java.io.Serializable;

public class CollectProductBean implements Serializable {

    private String marketPrice;//市场价
    /**
     * Parsed copy of marketPrice. It has no setter of its own and is written only by
     * setMarketPrice.
     */
    private float marketPriceFloat;//市场价

    private String brand;
    private int buyNow;
    private long categoryId;
    private String categoryOne;
    private String categoryThree;
    private String categoryTwo;
    private String coefficient;
    private int grade;
    private long id;
    private String image;
    private String name;
    private long putoffTime;
    private int source;
    private String sku;
    private int addcar;
    private String price;
    /**
     * Parsed copy of price. It is written only by setPrice, so it stays 0 until that setter runs.
     */
    private float priceFloat;
    private String saleDesc;
    private String sellingPoint;
    private String returnText;
    private String marketingInfo;
    private boolean haveRedPacket;//是否有商店优惠券
    private long brandId;
    private String router;
    private int forbidden;
    private String giftFullText;//满赠描述
    private int openBargain;//支持议价
    private String convert_size;

    private int isSeckill;//0非秒杀，1可秒杀
    private int lastDays;//剩余时间
    private int ifAllowance;//是否有补差金额
    private int onSale;
    private int newSign;
    private String directDesc;
    private long businessSourceId;//业务来源ID
    private int businessSourceType;//业务来源类型

    private int isSellerBearPromotion;//卖家是否让利

    private String modifyBasePrice;//建议价格
    private int modifyType;//标识类型 -1非平台定价 0系统平台定价 1人工平台定价
    private int ifReasonable;//是否合理 0 否，1 是
    private String reduceScope;//价格减免品牌折扣区间
    private boolean sold;//是否售出


    public int getAddcar() {
        return addcar;
    }

    public String getBrand() {
        return brand;
    }

    public long getBrandId() {
        return brandId;
    }

    public int getBuyNow() {
        return buyNow;
    }

    public long getCategoryId() {
        return categoryId;
    }

    /**
     * The three category getters return an empty string instead of null, so callers can
     * concatenate or compare them without a null check.
     */
    public String getCategoryOne() {
        return categoryOne == null ? "" : categoryOne;
    }

    public String getCategoryThree() {
        return categoryThree == null ? "" : categoryThree;
    }

    public String getCategoryTwo() {
        return categoryTwo == null ? "" : categoryTwo;
    }

    public String getCoefficient() {
        return coefficient;
    }

    public int getGrade() {
        return grade;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * Joins brand and name with no separator, falling back to whichever one is non-empty. For
     * example, brand "A" and name "Bag" give "ABag", name alone gives "Bag", and both empty give
     * "".
     */
    public String getInfo() {
        String title = "";
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(brand)) {
            title = brand + name;
        } else if (TextUtils.isEmpty(name) && TextUtils.isEmpty(brand)) {
            title = "";
        } else if (TextUtils.isEmpty(name)) {
            title = brand;
        } else if (TextUtils.isEmpty(brand)) {
            title = name;
        }
        return title;
    }

    public int getIsSeckill() {
        return isSeckill;
    }

    /**
     * A value of 0 means "not computed yet". The first read with 0 asks
     * DateUtil.daysLeft(putoffTime) and stores the result, so later reads ignore any change to
     * putoffTime. A nonzero value that was set from outside is returned as it is. If daysLeft
     * itself returns 0, every call computes it again.
     */
    public int getLastDays() {
        if (lastDays == 0) {
            lastDays = DateUtil.daysLeft(putoffTime);
        }
        return lastDays;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public float getMarketPriceFloat() {
        return marketPriceFloat;
    }

    public String getMarketingInfo() {
        return marketingInfo;
    }

    public String getName() {
        return name;
    }

    public int getNewSign() {
        return newSign;
    }

    public int getOnSale() {
        return onSale;
    }

    public String getPrice() {
        return price;
    }

    public float getPriceFloat() {
        return priceFloat;
    }

    /**
     * When the product is new or Japan direct, two spaces go in front of the name and a TagSpan
     * covers only the first one (range 0 to 1); the second stays plain text before the name. The
     * new icon wins when both flags are set. For example, newSign 1 and name "Bag" give "  Bag"
     * with the new icon at index 0. With neither flag, imageRes stays 0, so no padding or span is
     * added.
     */
    public SpannableStringBuilder getProductRichText(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (isJapanDirect() || isNew()) {
            ssb.append(" ");
            ssb.append(" ");
        }
        ssb.append(name);

        int imageRes = 0;
        if (isNew()) {
            imageRes = R.mipmap.icon_tag_new;
        } else if (isJapanDirect()) {
            imageRes = R.mipmap.icon_tag_japan_direct;
        }

        if (imageRes != 0) {
            ssb.setSpan(new TagSpan(context, imageRes, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Maps source codes 1, 2, 13 and 14 to fixed Chinese labels; any other code gives an empty
     * string. Code 14 is the same one isC2C checks.
     */
    @JSONField(serialize = false)
    public String getProductType() {
        String t;
        if (1 == source) {
            t = "回购";
        } else if (2 == source) {
            t = "寄卖";
        } else if (13 == source) {
            t = "日本直邮";
        } else if (14 == source) {
            t = "自主发布";
        } else {
            t = "";
        }
        return t;
    }

    public long getPutoffTime() {
        return putoffTime;
    }

    public String getReduceScope() {
        return reduceScope;
    }

    public String getReturnText() {
        return returnText;
    }

    public String getRouter() {
        return router;
    }

    public String getSaleDesc() {
        return saleDesc;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getSku() {
        return sku;
    }

    public int getSource() {
        return source;
    }

    /**
     * The check is inverted: addcar 0 means the product can be added to the cart, and any other
     * value means it cannot.
     */
    public boolean isAddCart() {
        return addcar == 0;
    }

    /**
     * Only the value 1 counts; any other buyNow value, including 2, returns false.
     */
    public boolean canBuy() {
        return buyNow == 1;
    }

    /**
     * A tag is shown only when reduceScope is non-empty and is not the literal string "0". Null,
     * "" and "0" all count as no reduction.
     */
    @JSONField(serialize = false)
    public boolean hasReduceTag() {
        return !TextUtils.isEmpty(reduceScope) && !TextUtils.equals(reduceScope, "0");
    }

    public boolean isHaveRedPacket() {
        return haveRedPacket;
    }

    /**
     * Depends only on directDesc being exactly "1", not on source 13. TextUtils.equals returns
     * false for null, so a missing directDesc means not direct.
     */
    public boolean isJapanDirect() {
        return TextUtils.equals("1", directDesc);
    }

    public boolean isNew() {
        return 1 == newSign;
    }

    /**
     * Reads the raw isSellerBearPromotion int, treating only 1 as true.
     */
    @JSONField(serialize = false)
    public boolean isPromotionPrice() {
        return 1 == isSellerBearPromotion;
    }

    public void setAddcar(int addcar) {
        this.addcar = addcar;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBuyNow(int buyNow) {
        this.buyNow = buyNow;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryOne(String categoryOne) {
        this.categoryOne = categoryOne;
    }

    public void setCategoryThree(String categoryThree) {
        this.categoryThree = categoryThree;
    }

    public void setCategoryTwo(String categoryTwo) {
        this.categoryTwo = categoryTwo;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHaveRedPacket(boolean haveRedPacket) {
        this.haveRedPacket = haveRedPacket;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsSeckill(int isSeckill) {
        this.isSeckill = isSeckill;
    }

    /**
     * Storing the string and its parsed float together keeps getMarketPrice and
     * getMarketPriceFloat consistent for any value set here.
     */
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
        this.marketPriceFloat = PriceParser.parse(marketPrice);
    }

    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }

    /**
     * Same pairing as setMarketPrice: price and priceFloat are always updated together.
     */
    public void setPrice(String price) {
        this.price = price;
        this.priceFloat = PriceParser.parse(price);
    }

    public void setPutoffTime(long putoffTime) {
        this.putoffTime = putoffTime;
    }

    public void setReduceScope(String reduceScope) {
        this.reduceScope = reduceScope;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setSaleDesc(String saleDesc) {
        this.saleDesc = saleDesc;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getForbidden() {
        return forbidden;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }

    public int getModifyType() {
        return modifyType;
    }

    public int getIfReasonable() {
        return ifReasonable;
    }

    /**
     * Turns modifyType into a label: -1 non-platform, 0 system platform, 1 manual platform
     * pricing. Any other value falls to the default label, so an unset field (0) reads as system
     * pricing.
     */
    @JSONField(serialize = false)
    public String getPlatformPriceType() {
        String type;
        switch (modifyType) {
            case -1:
                type = "非平台定价";//非平台定价
                break;
            case 0:
                type = "系统平台定价";//系统平台定价
                break;
            case 1:
                type = "人工平台定价";//人工平台定价
                break;
            default:
                type = "未知类型";//未知类型
        }
        return type;
    }

    /**
     * Labels ifReasonable: 0 unreasonable, 1 reasonable, and anything else a catch-all label. An
     * unset field reads as unreasonable.
     */
    @JSONField(serialize = false)
    public String firstPriceReasonable() {
        String type;
        switch (ifReasonable) {
            case 0:
                type = "不合理";//否
                break;
            case 1:
                type = "合理";//是
                break;
            default:
                type = "其他";//其他
        }
        return type;
    }

    /**
     * True only for source 14, which getProductType labels as self-published.
     */
    @JSONField(serialize = false)
    public boolean isC2C() {
        return source == 14;
    }

    public long getBusinessSourceId() {
        return businessSourceId;
    }

    public void setBusinessSourceId(long businessSourceId) {
        this.businessSourceId = businessSourceId;
    }

    public int getBusinessSourceType() {
        return businessSourceType;
    }

    public void setBusinessSourceType(int businessSourceType) {
        this.businessSourceType = businessSourceType;
    }

    public String getDirectDesc() {
        return directDesc;
    }

    public void setDirectDesc(String directDesc) {
        this.directDesc = directDesc;
    }

    public void setGiftFullText(String giftFullText) {
        this.giftFullText = giftFullText;
    }

    public String getModifyBasePrice() {
        return modifyBasePrice;
    }

    public int getOpenBargain() {
        return openBargain;
    }

    public void setOpenBargain(int openBargain) {
        this.openBargain = openBargain;
    }

    public String getGiftFullText() {
        return giftFullText;
    }

    public void setConvert_size(String convert_size) {
        this.convert_size = convert_size;
    }

    public String getConvert_size() {
        return convert_size;
    }

    public int getIfAllowance() {
        return ifAllowance;
    }

    public void setIfAllowance(int ifAllowance) {
        this.ifAllowance = ifAllowance;
    }

    public void setModifyBasePrice(String modifyBasePrice) {
        this.modifyBasePrice = modifyBasePrice;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public void setIfReasonable(int ifReasonable) {
        this.ifReasonable = ifReasonable;
    }

    public int getIsSellerBearPromotion() {
        return isSellerBearPromotion;
    }

    public void setIsSellerBearPromotion(int isSellerBearPromotion) {
        this.isSellerBearPromotion = isSellerBearPromotion;
    }

    public boolean isSold() {
        return sold;
    }

    public void setSold(boolean sold) {
        this.sold = sold;
    }
}
