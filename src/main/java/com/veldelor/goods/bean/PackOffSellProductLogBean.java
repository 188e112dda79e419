package com.veldelor.goods.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.CenterImageSpan;

import java.io.Serializable;
import java.util.List;

/**
 * A pack-sell product's detail page (its log): the order row, the product, the workflow steps, the
 * log nodes and, for a product being returned, the return.
 */
public class PackOffSellProductLogBean implements Serializable {
    private PackSellListOrderBean item;
    private ProductDetail procInfo;
    private ReturnInfo returnInfo;
    private List<Workflow> workflow;
    private List<ProductLogBean> list;

    public PackSellListOrderBean getItem() {
        return item;
    }

    public void setItem(PackSellListOrderBean item) {
        this.item = item;
    }

    public ProductDetail getProcInfo() {
        return procInfo;
    }

    public void setProcInfo(ProductDetail procInfo) {
        this.procInfo = procInfo;
    }

    public ReturnInfo getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(ReturnInfo returnInfo) {
        this.returnInfo = returnInfo;
    }

    public List<Workflow> getWorkflow() {
        return workflow;
    }

    public void setWorkflow(List<Workflow> workflow) {
        this.workflow = workflow;
    }

    public List<ProductLogBean> getList() {
        return list;
    }

    public void setList(List<ProductLogBean> list) {
        this.list = list;
    }

    /**
     * The product as the detail page shows it: prices arrive as strings, the flags as the server sets them.
     */
    public static class ProductDetail implements Serializable {
        private long id;
        private int itemStatus;
        private int productType;
        private String brand;
        private String name;
        private String size;
        private List<String> images;
        private String sellPrice;
        private String marketPrice;
        private String transactionPrice;
        private String transactionSignText;
        private String userGain;
        private String remark;
        private String statusDesc;
        private String statusColor;
        private String degreeAndDefect;
        private String putOnDayStr;
        private String promotionPriceLabel;
        private int returnBrokerageRate;
        private String returnBrokerageRemark;
        private int viewNum;
        private int collectNum;
        private int addCartNum;
        private int bookedNumber;
        private long bargainCountdownTime;
        private String fixPriceText;
        /** The tags the product joined; only counted here. */
        private List<Object> tagItems;
        private boolean c2C;
        private boolean inSale;
        private boolean inResell;
        private boolean sold;
        private boolean putOn;
        private boolean willPutOn;
        private boolean opBargain;
        private boolean canChangePrice;
        private boolean hasProductFeedback;
        private boolean hasIdentifyFeedback;
        private boolean canJumpProductDetail;
        private boolean enableJoinTags;
        private boolean displayCryFace;
        private boolean displaySmilingFace;
        /** 1: the product is new (the name is led by the "new" icon). */
        private int newSign;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getItemStatus() {
            return itemStatus;
        }

        public void setItemStatus(int itemStatus) {
            this.itemStatus = itemStatus;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(String transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

        public String getTransactionSignText() {
            return transactionSignText;
        }

        public void setTransactionSignText(String transactionSignText) {
            this.transactionSignText = transactionSignText;
        }

        public String getUserGain() {
            return userGain;
        }

        public void setUserGain(String userGain) {
            this.userGain = userGain;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getStatusColor() {
            return statusColor;
        }

        public void setStatusColor(String statusColor) {
            this.statusColor = statusColor;
        }

        public String getDegreeAndDefect() {
            return degreeAndDefect;
        }

        public void setDegreeAndDefect(String degreeAndDefect) {
            this.degreeAndDefect = degreeAndDefect;
        }

        public String getPutOnDayStr() {
            return putOnDayStr;
        }

        public void setPutOnDayStr(String putOnDayStr) {
            this.putOnDayStr = putOnDayStr;
        }

        public String getPromotionPriceLabel() {
            return promotionPriceLabel;
        }

        public void setPromotionPriceLabel(String promotionPriceLabel) {
            this.promotionPriceLabel = promotionPriceLabel;
        }

        public int getReturnBrokerageRate() {
            return returnBrokerageRate;
        }

        public void setReturnBrokerageRate(int returnBrokerageRate) {
            this.returnBrokerageRate = returnBrokerageRate;
        }

        public String getReturnBrokerageRemark() {
            return returnBrokerageRemark;
        }

        public void setReturnBrokerageRemark(String returnBrokerageRemark) {
            this.returnBrokerageRemark = returnBrokerageRemark;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public int getAddCartNum() {
            return addCartNum;
        }

        public void setAddCartNum(int addCartNum) {
            this.addCartNum = addCartNum;
        }

        public int getBookedNumber() {
            return bookedNumber;
        }

        public void setBookedNumber(int bookedNumber) {
            this.bookedNumber = bookedNumber;
        }

        /** The notice shown before fixed pricing (sale mode 1) is switched on; empty for none. */
        public String getFixPriceText() {
            return fixPriceText;
        }

        public void setFixPriceText(String fixPriceText) {
            this.fixPriceText = fixPriceText;
        }

        public long getBargainCountdownTime() {
            return bargainCountdownTime;
        }

        public void setBargainCountdownTime(long bargainCountdownTime) {
            this.bargainCountdownTime = bargainCountdownTime;
        }

        public List<Object> getTagItems() {
            return tagItems;
        }

        public void setTagItems(List<Object> tagItems) {
            this.tagItems = tagItems;
        }

        public boolean isC2C() {
            return c2C;
        }

        public void setC2C(boolean c2C) {
            this.c2C = c2C;
        }

        public boolean isInSale() {
            return inSale;
        }

        public void setInSale(boolean inSale) {
            this.inSale = inSale;
        }

        public boolean isInResell() {
            return inResell;
        }

        public void setInResell(boolean inResell) {
            this.inResell = inResell;
        }

        public boolean isSold() {
            return sold;
        }

        public void setSold(boolean sold) {
            this.sold = sold;
        }

        public boolean isPutOn() {
            return putOn;
        }

        public void setPutOn(boolean putOn) {
            this.putOn = putOn;
        }

        public boolean isWillPutOn() {
            return willPutOn;
        }

        public void setWillPutOn(boolean willPutOn) {
            this.willPutOn = willPutOn;
        }

        public boolean isOpBargain() {
            return opBargain;
        }

        public void setOpBargain(boolean opBargain) {
            this.opBargain = opBargain;
        }

        public boolean isCanChangePrice() {
            return canChangePrice;
        }

        /** The seller has appealed the product data; a return waits for the result. */
        public boolean isHasProductFeedback() {
            return hasProductFeedback;
        }

        public void setHasProductFeedback(boolean hasProductFeedback) {
            this.hasProductFeedback = hasProductFeedback;
        }

        /** The seller has appealed the authentication result. */
        public boolean isHasIdentifyFeedback() {
            return hasIdentifyFeedback;
        }

        public void setHasIdentifyFeedback(boolean hasIdentifyFeedback) {
            this.hasIdentifyFeedback = hasIdentifyFeedback;
        }

        public void setCanChangePrice(boolean canChangePrice) {
            this.canChangePrice = canChangePrice;
        }

        public boolean isCanJumpProductDetail() {
            return canJumpProductDetail;
        }

        public void setCanJumpProductDetail(boolean canJumpProductDetail) {
            this.canJumpProductDetail = canJumpProductDetail;
        }

        public boolean isEnableJoinTags() {
            return enableJoinTags;
        }

        public void setEnableJoinTags(boolean enableJoinTags) {
            this.enableJoinTags = enableJoinTags;
        }

        public boolean isDisplayCryFace() {
            return displayCryFace;
        }

        public void setDisplayCryFace(boolean displayCryFace) {
            this.displayCryFace = displayCryFace;
        }

        public boolean isDisplaySmilingFace() {
            return displaySmilingFace;
        }

        public void setDisplaySmilingFace(boolean displaySmilingFace) {
            this.displaySmilingFace = displaySmilingFace;
        }

        public int getNewSign() {
            return newSign;
        }

        public void setNewSign(int newSign) {
            this.newSign = newSign;
        }

        /** The name, led by the "new" icon when newSign is 1. */
        public SpannableStringBuilder getNewtagRichText(Context ctx) {
            SpannableStringBuilder sbStr = new SpannableStringBuilder();
            boolean isNew = 1 == newSign;
            if (isNew) {
                sbStr.append("  ");
            }
            sbStr.append(name == null ? "" : name);
            if (isNew) {
                sbStr.setSpan(new CenterImageSpan(ctx, R.mipmap.icon_new_24, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sbStr;
        }

        /** The first picture, or "" when there is none. */
        public String getFirstImage() {
            return images == null || images.isEmpty() ? "" : images.get(0);
        }

        /** statusColor ("#RRGGBB") as a colour int; grey when it is missing or not a colour. */
        public int getStatusColorInt() {
            try {
                return Color.parseColor(statusColor);
            } catch (Exception e) {
                return Color.GRAY;
            }
        }

        /** transactionPrice as a number; 0 when it is missing or not a number. */
        public float getTransactionPriceFloat() {
            return parse(transactionPrice);
        }

        public boolean isSellPriceZero() {
            return parse(sellPrice) == 0;
        }

        private static float parse(String price) {
            try {
                return TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * The return of the product, when one was made.
     */
    public static class ReturnInfo implements Serializable {
        private long retId;

        public long getRetId() {
            return retId;
        }

        public void setRetId(long retId) {
            this.retId = retId;
        }
    }

    /**
     * One workflow step; selected 1 marks a step reached.
     */
    public static class Workflow implements Serializable {
        private String name;
        private int selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
