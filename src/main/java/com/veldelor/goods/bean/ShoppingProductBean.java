package com.veldelor.goods.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.TagSpan;
import com.veldelor.goods.util.PriceParser;

import java.io.Serializable;

/**
 * A product in the shopping cart, or one product bought at once (built from the detail page).
 */
public class ShoppingProductBean implements Serializable {
    private long id;
    private long cartId;
    private String name;
    private String brand;
    private String price;
    private float priceFloat;
    private String marketPrice;
    private float marketPriceFloat;
    private float cartPrice;//加入购物车时的价格
    private String thumb;
    private String real_size;
    private String returnText;
    private long brandId;
    private long categoryId;
    private int grade;
    private String sku;
    private int source;
    private boolean japanDirect;
    private int newSign;
    private int forbidden;
    private int lastDays;//剩余天数
    private long lastTime;//剩余时间
    private int onSale;
    private boolean sold;
    private String liveMark;
    private int isSellerBearPromotion;
    private long marketingId;
    private String marketingInfo;
    private String marketingName;
    private String router;
    private int satisfy;
    private boolean select;
    private boolean groupFirst;
    private boolean hasTopCoupon;

    public ShoppingProductBean() {
    }

    public ShoppingProductBean(long id, String name, String brand, String price, String marketPrice,
                               String thumb, String real_size, String returnText) {
        this.id = id;
        this.name = name;
        this.brand = brand;
        this.price = price;
        this.priceFloat = PriceParser.parse(price);
        this.marketPrice = marketPrice;
        this.marketPriceFloat = PriceParser.parse(marketPrice);
        this.thumb = thumb;
        this.real_size = real_size;
        this.returnText = returnText;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** Falls back to the text price when the server sent no number. */
    public float getPriceFloat() {
        return priceFloat != 0 ? priceFloat : PriceParser.parse(price);
    }

    public void setPriceFloat(float priceFloat) {
        this.priceFloat = priceFloat;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /** Falls back to the text market price when the server sent no number. */
    public float getMarketPriceFloat() {
        return marketPriceFloat != 0 ? marketPriceFloat : PriceParser.parse(marketPrice);
    }

    public void setMarketPriceFloat(float marketPriceFloat) {
        this.marketPriceFloat = marketPriceFloat;
    }

    public float getCartPrice() {
        return cartPrice;
    }

    public void setCartPrice(float cartPrice) {
        this.cartPrice = cartPrice;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getReal_size() {
        return real_size;
    }

    public void setReal_size(String real_size) {
        this.real_size = real_size;
    }

    public String getReturnText() {
        return returnText;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isJapanDirect() {
        return japanDirect;
    }

    public void setJapanDirect(boolean japanDirect) {
        this.japanDirect = japanDirect;
    }

    public int getNewSign() {
        return newSign;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    @JSONField(serialize = false)
    public boolean productNew() {
        return 1 == newSign;
    }

    public int getForbidden() {
        return forbidden;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }

    public int getLastDays() {
        return lastDays;
    }

    public void setLastDays(int lastDays) {
        this.lastDays = lastDays;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isOnSale() {
        return 1 == onSale;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }

    public boolean isSold() {
        return sold;
    }

    public void setSold(boolean sold) {
        this.sold = sold;
    }

    /**
     * Sold, or a consigned product (source 2) whose time has run out: it cannot be bought.
     */
    @JSONField(serialize = false)
    public boolean isUnAvailable() {
        return sold || (2 == source && lastTime <= 0);
    }

    public String getLiveMark() {
        return liveMark;
    }

    public void setLiveMark(String liveMark) {
        this.liveMark = liveMark;
    }

    @JSONField(serialize = false)
    public boolean isPromotionPrice() {
        return 1 == isSellerBearPromotion;
    }

    public void setIsSellerBearPromotion(int isSellerBearPromotion) {
        this.isSellerBearPromotion = isSellerBearPromotion;
    }

    public long getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(long marketingId) {
        this.marketingId = marketingId;
    }

    public String getMarketingInfo() {
        return marketingInfo;
    }

    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public int getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(int satisfy) {
        this.satisfy = satisfy;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isGroupFirst() {
        return groupFirst;
    }

    public void setIsGroupFirst(boolean groupFirst) {
        this.groupFirst = groupFirst;
    }

    public boolean isHasTopCoupon() {
        return hasTopCoupon;
    }

    public void setHasTopCoupon(boolean hasTopCoupon) {
        this.hasTopCoupon = hasTopCoupon;
    }

    /**
     * Brand and name; a product on sale that is new gets the new tag in front.
     */
    public SpannableStringBuilder getSpannableDesc(Context context, boolean onSale) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        boolean tagged = onSale && productNew();
        if (tagged) {
            ssb.append(" ");
            ssb.append(" ");
        }
        if (!TextUtils.isEmpty(brand)) {
            ssb.append(brand).append(" ");
        }
        if (!TextUtils.isEmpty(name)) {
            ssb.append(name);
        }
        if (tagged) {
            ssb.setSpan(new TagSpan(context, R.mipmap.icon_tag_new, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
