package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A coupon of the user (buy, sell-brokerage and return-brokerage coupons). Dates are the server's
 * timestamps; amounts are display text except useAmount, the spend threshold.
 */
public class UserGiftBean implements Serializable {

    /** Type of the return-brokerage coupons, which are bound to one product. */
    public static final int TYPE_RETURN_BROKER = 6;

    private long id;
    private long bth_id;
    private int type;
    private int status;
    private String name;
    private String title;
    private String sub_title;
    private String remark;
    private String couponMarkDesc;
    private String preheatSign;
    private String specialNote;
    private String specialBindNote;
    private String link;
    private String swellStatus = "";
    private String toolCompress;
    private String amount;
    private double useAmount;
    private String duration;
    private long beginDate;
    private long expireDate;
    private int days;
    private int isAvailable;
    private int isCanUse;
    private int isReceived;
    private int isBind;
    private int selected;
    private int redirectType;
    private long productId;
    private int productType;
    private String returnMoneyRatio;
    private String recashMaxPrice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBth_id() {
        return bth_id;
    }

    public void setBth_id(long bth_id) {
        this.bth_id = bth_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCouponMarkDesc() {
        return couponMarkDesc;
    }

    public void setCouponMarkDesc(String couponMarkDesc) {
        this.couponMarkDesc = couponMarkDesc;
    }

    public String getPreheatSign() {
        return preheatSign;
    }

    public void setPreheatSign(String preheatSign) {
        this.preheatSign = preheatSign;
    }

    public String getSpecialNote() {
        return specialNote;
    }

    public void setSpecialNote(String specialNote) {
        this.specialNote = specialNote;
    }

    public String getSpecialBindNote() {
        return specialBindNote;
    }

    public void setSpecialBindNote(String specialBindNote) {
        this.specialBindNote = specialBindNote;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * "5" can still swell, "10" has swollen; never null, so callers compare it directly.
     */
    public String getSwellStatus() {
        return swellStatus == null ? "" : swellStatus;
    }

    public void setSwellStatus(String swellStatus) {
        this.swellStatus = swellStatus;
    }

    public String getToolCompress() {
        return toolCompress;
    }

    public void setToolCompress(String toolCompress) {
        this.toolCompress = toolCompress;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(double useAmount) {
        this.useAmount = useAmount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getIsCanUse() {
        return isCanUse;
    }

    public void setIsCanUse(int isCanUse) {
        this.isCanUse = isCanUse;
    }

    public int getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getReturnMoneyRatio() {
        return returnMoneyRatio;
    }

    public void setReturnMoneyRatio(String returnMoneyRatio) {
        this.returnMoneyRatio = returnMoneyRatio;
    }

    public String getRecashMaxPrice() {
        return recashMaxPrice;
    }

    public void setRecashMaxPrice(String recashMaxPrice) {
        this.recashMaxPrice = recashMaxPrice;
    }

    /** The return ratio in percent; null or unparseable gives 0. */
    @JSONField(serialize = false)
    public float getReturnMoneyRatioOfFloat() {
        try {
            return Float.parseFloat(returnMoneyRatio);
        } catch (Exception e) {
        }
        return 0;
    }

    /** The return cap; null or unparseable gives 0. */
    @JSONField(serialize = false)
    public float getRecashMaxPriceOfFloat() {
        try {
            return Float.parseFloat(recashMaxPrice);
        } catch (Exception e) {
        }
        return 0;
    }

    /** The server marks a coupon usable for the current order or list with isAvailable 1. */
    @JSONField(serialize = false)
    public boolean isGiftAvailable() {
        return isAvailable == 1;
    }

    /** A return-brokerage coupon can be bound only once its use time has come (isCanUse 1). */
    @JSONField(serialize = false)
    public boolean isButtonCanUse() {
        return isCanUse == 1;
    }

    @JSONField(serialize = false)
    public boolean isReturnBrokerGift() {
        return type == TYPE_RETURN_BROKER;
    }

    /** The older return coupons pay back a ratio of the brokerage; they carry that ratio. */
    @JSONField(serialize = false)
    public boolean isOldReturnGift() {
        return !isReturnBrokerGift() && getReturnMoneyRatioOfFloat() > 0;
    }

    @JSONField(serialize = false)
    public boolean hasBindProduct() {
        return productId > 0;
    }
}
