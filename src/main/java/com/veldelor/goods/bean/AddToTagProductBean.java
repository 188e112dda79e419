/*
 * Serializable record of one product with a list of tags, plus helpers to count tags, remove one
 * by position and read the new-product flag as a boolean. The nested Tag type is Serializable too,
 * so the whole bean, tag list included, can be written out together.
 */
package com.veldelor.goods.bean;

import com.veldelor.goods.util.ListUtils;

import java.io.Serializable;
import java.util.List;

public class AddToTagProductBean implements Serializable{

    private long procId;//	long	商品编号
    private int newSign;//	int	新品标志1：是
    private String procIco;//	string	商品主图地址
    private String procBrandName;//	string	商品品牌
    private String procName;//	string	商品名称
    private String procSellingPoint;//	string	商品卖点
    private String procMarketPrice;//	string	商品吊牌价
    private String procSellPrice;//	string	商品售价
    private String procSizeName;//	string	商品尺码
    private String reason;//	string	推荐理由
    private int isSellerBearPromotion;
    private boolean isFirstReason;
    /**
     * May stay null until setTagData is called; removeTag checks for null before touching it.
     */
    private List<Tag> tagData;

    /**
     * Must stay Serializable because its instances sit in tagData. Writing the outer bean with a
     * non-empty list would otherwise fail with NotSerializableException.
     */
    public static class Tag implements Serializable{
        private long tagId;
        private long itemId;
        private String tagName;

        public long getItemId() {
            return itemId;
        }

        public long getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public void setTagId(long tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

    public void removeTag(int index) {
        // Does nothing when the list is null or index is at or past the end, e.g. index 3 on a
        // 3-element list. Callers must pass a non-negative index, since List.remove throws
        // IndexOutOfBoundsException for a negative one.
        if(tagData != null && index < tagData.size()) {
            // Later tags shift down one position, so indexes held from before the removal now
            // point to different tags.
            tagData.remove(index);
        }
    }

    public int getTagSize(){
        // Counting is delegated to ListUtils.getSize, which receives tagData even when it is null.
        return ListUtils.getSize(tagData);
    }

    public boolean isNew(){
        // Only the value 1 means new; 0, 2 or any other value gives false.
        return newSign == 1 ;
    }

    public boolean isFirstReason() {
        // Set only through setIsFirstReason; nothing in this bean derives it from reason.
        return isFirstReason;
    }

    public int getIsSellerBearPromotion() {
        return isSellerBearPromotion;
    }

    public int getNewSign() {
        return newSign;
    }

    public List<Tag> getTagData() {
        return tagData;
    }

    public String getProcBrandName() {
        return procBrandName;
    }

    public String getProcIco() {
        return procIco;
    }

    public long getProcId() {
        return procId;
    }

    public String getProcMarketPrice() {
        return procMarketPrice;
    }

    public String getProcName() {
        return procName;
    }

    public String getProcSellingPoint() {
        return procSellingPoint;
    }

    public String getProcSellPrice() {
        return procSellPrice;
    }

    public String getProcSizeName() {
        return procSizeName;
    }

    public String getReason() {
        return reason;
    }

    public void setIsFirstReason(boolean firstReason) {
        isFirstReason = firstReason;
    }

    public void setIsSellerBearPromotion(int isSellerBearPromotion) {
        this.isSellerBearPromotion = isSellerBearPromotion;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    public void setProcBrandName(String procBrandName) {
        this.procBrandName = procBrandName;
    }

    public void setProcIco(String procIco) {
        this.procIco = procIco;
    }

    public void setProcId(long procId) {
        this.procId = procId;
    }

    public void setProcMarketPrice(String procMarketPrice) {
        this.procMarketPrice = procMarketPrice;
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public void setProcSellingPoint(String procSellingPoint) {
        this.procSellingPoint = procSellingPoint;
    }

    public void setProcSellPrice(String procSellPrice) {
        this.procSellPrice = procSellPrice;
    }

    public void setProcSizeName(String procSizeName) {
        this.procSizeName = procSizeName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTagData(List<Tag> tagData) {
        this.tagData = tagData;
    }

}
