/*
 * Holds one product's listing data as a serializable bean and turns it into display values. Plain
 * getters and setters carry most fields. The price and market-price setters also fill a parsed
 * float copy, and a few getters swap null for an empty string. Flag methods read the integer and
 * string markers (on sale, new, Japan-direct, sold). The label and rich-text methods combine those
 * flags with name, brand, selling point and size to build the strings and Android spans a list or
 * detail view shows.
 */
package com.veldelor.goods.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.CenterImageSpan;
import com.veldelor.goods.ui.widget.RoundBackgroundSpan;
import com.veldelor.goods.util.AmountUtil;
import com.veldelor.goods.util.DateTimeUtils;

import java.io.Serializable;

public class WxProductBean implements Serializable {
    /**
     * Compared only with 0 in isBrandNew; any other value counts as not brand new.
     */
    private int degree;
    private float discount;
    private int forbidden;
    private String id;
    private String image;
    private String name;
    /**
     * Value 1 marks a new product for productNew and for the icon choice in the Context list text;
     * other values do not.
     */
    private int newSign;
    /**
     * Only 1 counts as on sale; isOnSale and getDiscountType read it.
     */
    private int onSale;
    /**
     * Kept as text; setPrice also refreshes priceFloat from it, so the two match unless
     * setPriceFloat is called afterwards.
     */
    private String price;
    private float priceFloat;
    private int source;
    /**
     * Exactly 0 means sold in isSold; a negative count is not treated as sold.
     */
    private int stock;
    private String categoryOne;
    private String categoryTwo;
    private String categoryThree;
    private String brand;//品牌
    private String bandType;
    private String sku;
    private String marketPrice;
    private float marketPriceFloat;
    private int status;
    private String sellingPoint;
    /**
     * The string "1" marks Japan-direct goods; null or any other text does not.
     */
    private String directDesc;
    private String appointDesc;
    private String marketingInfo;
    private boolean hasBargain;
    private String invalidPrice;
    /**
     * When non-empty, appended after the name as "/size" in both list texts.
     */
    private String convert_size;
    /**
     * Positive values give a day count in getRestDeliverDay; zero or negative gives an empty
     * string.
     */
    private long cutDownTime;
    private boolean haveRedPacket;

    public String getAppointDesc() {
        return appointDesc;
    }

    public String getBandType(){
        return bandType;
    }

    public String getBrand(){
        return brand;
    }

    /**
     * The three category getters and getSku replace null with an empty string, so callers need no
     * null check; the other string getters return the raw field.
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

    public String getConvert_size() {
        return convert_size;
    }

    public long getCutDownTime() {
        return cutDownTime;
    }

    public int getDegree(){
        return degree;
    }

    /**
     * String concatenation turns a null brand or name into the text "null", e.g. brand null and
     * name "Bag" gives "null Bag"; getProductRichText skips an empty brand instead.
     */
    public String getDesc(){
        return brand+" "+name;
    }

    public String getDirectDesc() {
        return directDesc;
    }

    public float getDiscount(){
        return discount;
    }

    /**
     * Picks one label by priority: the on-sale text wins, then non-empty marketingInfo, then the
     * coupon mark when a red packet exists, else an empty string; e.g. onSale 0, marketingInfo ""
     * and haveRedPacket true give "券".
     */
    public String getDiscountType() {
        if (isOnSale()) {
            return "限时特价";
        } else if (!TextUtils.isEmpty(marketingInfo)) {
            return marketingInfo;
        }else if(haveRedPacket){
            return "券";
        }
        return "";
    }

    public int getForbidden(){
        return forbidden;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInvalidPrice() {
        return invalidPrice;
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

    public int getNewSign(){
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
     * Puts the selling point and a space before the name and bolds only the selling point:
     * sellingPoint "Rare" and name "Bag" give "Rare Bag" with bold over indexes 0 to 4. With no
     * selling point boldLength stays 0, so the span is empty and nothing shows bold; a null name
     * becomes the text "null".
     */
    public SpannableString getProductDetailRichText() {
        StringBuilder builder = new StringBuilder();
        int boldLength = 0;
        if (!TextUtils.isEmpty(sellingPoint)) {
            boldLength = sellingPoint.length();
            builder.append(sellingPoint).append(" ");
        }
        builder.append(name);

        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, boldLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * For Japan-direct goods, starts with a space-padded label drawn by RoundBackgroundSpan in red
     * with white text, then the name and optional size; other goods get just name and size.
     */
    public SpannableStringBuilder getProductListRichText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (isJapanDirect()) {
            String directText = "日本直邮";
            builder.append(" ");
            builder.append(directText);
            builder.append(" ");
            // The span is set before the separator space is appended and its end is exclusive, so
            // that space and the name stay outside the label background; the padded label covers
            // indexes 0 to 6.
            builder.setSpan(new RoundBackgroundSpan(Color.parseColor("#D31703"), Color.WHITE), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.append(" ");
        }

        builder.append(name);
        if (!TextUtils.isEmpty(convert_size)) {
            // E.g. name "Coat" and convert_size "M" end as "Coat/M"; a null or empty size adds
            // nothing.
            builder.append("/").append(convert_size);
        }
        return builder;
    }

    /**
     * Context variant that marks the product with an image icon instead of a text label.
     */
    public SpannableStringBuilder getProductListRichText(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Two spaces are reserved only when an icon will be drawn; this condition matches the
        // branches below that set showImgFlag, so no stray leading spaces appear without an icon.
        if(isJapanDirect()||productNew()){
            builder.append(" ");
            builder.append(" ");
        }

        builder.append(name);

        // The span set below covers only index 0, so the image replaces the first reserved space
        // and the second one stays as a gap before the name.
        boolean showImgFlag=true;
        int resId;
        // Checking productNew first gives the new icon priority when a product is both new and
        // Japan-direct.
        if (productNew()){
            resId=R.mipmap.icon_xinpin;
        }else if (isJapanDirect()){
            resId=R.mipmap.icon_qiuzu;
        }else {
            resId=0;
            showImgFlag=false;
        }
        // 图标覆盖开头的占位空格
        if (showImgFlag)
            builder.setSpan(new CenterImageSpan(context, resId, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(convert_size)) {
            builder.append("/").append(convert_size);
        }

        return builder;
    }

    /**
     * Prefixes the brand and a space only when brand is non-empty, so no leading space appears; no
     * spans are set, the SpannableString only wraps the plain text.
     */
    public SpannableString getProductRichText() {
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(brand)){
            builder.append(brand).append(" ");
        }
        builder.append(name);

        return new SpannableString(builder.toString());
    }

    /**
     * Excluded from fastjson serialization so the derived value is not written out as a field;
     * returns empty when cutDownTime is zero or negative, otherwise the result of
     * DateTimeUtils.daysCeil as text.
     */
    @JSONField(serialize = false)
    public String getRestDeliverDay() {
        if (cutDownTime <= 0) {
            return "";
        }
        return String.valueOf(DateTimeUtils.daysCeil(cutDownTime));
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getSku() {
        return sku==null?"":sku;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public int getStock(){
        return stock;
    }

    /**
     * True only for degree 0, which is also the default of an unset field, so a fresh bean counts
     * as brand new.
     */
    public boolean isBrandNew(){
        return degree==0;
    }

    public boolean isHasBargain() {
        return hasBargain;
    }

    public boolean isHaveRedPacket() {
        return haveRedPacket;
    }

    /**
     * TextUtils.equals accepts null, so a missing directDesc simply gives false.
     */
    public boolean isJapanDirect() {
        return TextUtils.equals("1", directDesc);
    }

    public boolean isOnSale() {
        return 1 == onSale;
    }

    /**
     * A fresh bean has stock 0, so it reports sold until setStock is called with a nonzero count.
     */
    public boolean isSold(){
        return stock==0;
    }

    public boolean productNew() {
        return newSign == 1;
    }

    public void setAppointDesc(String appointDesc) {
        this.appointDesc = appointDesc;
    }

    public void setBandType(String bandType){
        this.bandType=bandType;
    }

    public void setBrand(String brand){
        this.brand=brand;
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

    public void setConvert_size(String convert_size) {
        this.convert_size = convert_size;
    }

    public void setCutDownTime(long cutDownTime) {
        this.cutDownTime = cutDownTime;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setDirectDesc(String directDesc) {
        this.directDesc = directDesc;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }

    public void setHasBargain(boolean hasBargain) {
        this.hasBargain = hasBargain;
    }

    public void setHaveRedPacket(boolean haveRedPacket) {
        this.haveRedPacket = haveRedPacket;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInvalidPrice(String invalidPrice) {
        this.invalidPrice = invalidPrice;
    }

    /**
     * Keeps marketPriceFloat in step with the text by parsing it through AmountUtil; a later
     * setMarketPriceFloat changes only the float and leaves the text as it was.
     */
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
        marketPriceFloat = AmountUtil.parseAmount(marketPrice);
    }
    public void setMarketPriceFloat(float marketPriceFloat) {
        this.marketPriceFloat = marketPriceFloat;
    }

    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewSign(int newSign){
        this.newSign=newSign;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }

    /**
     * Same pairing as setMarketPrice: the text and priceFloat match until setPriceFloat overrides
     * the float alone.
     */
    public void setPrice(String price) {
        this.price = price;
        priceFloat = AmountUtil.parseAmount(price);
    }
    public void setPriceFloat(float priceFloat) {
        this.priceFloat = priceFloat;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock){
        this.stock=stock;
    }

    /**
     * Leaves every field at its default, so int flags read 0, booleans false and strings null.
     */
    public WxProductBean() {
    }

    /**
     * Sets only the name; all other fields keep their defaults.
     */
    public WxProductBean(String name) {
        this.name = name;
    }
}
