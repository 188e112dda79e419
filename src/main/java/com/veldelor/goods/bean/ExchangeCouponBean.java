/*
 * Holds one exchangeable-coupon item and its similar items as parsed from JSON, and derives the
 * coupon's display text from the nested GiftInfoBean. Each derived getter is marked
 * @JSONField(serialize = false), so fastjson leaves it out when the bean is written back as JSON;
 * the plain getters and setters carry the stored fields. SimilarListBean repeats the same derived
 * getters over its own giftInfo, so both levels render coupon text the same way, and a change to
 * one copy needs the same change in the other.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;

import java.io.Serializable;
import java.util.List;

public class ExchangeCouponBean implements Serializable {
    private String brand;
    /**
     * Source of every coupon getter below; when it is null, each of them returns an empty string
     * rather than throwing.
     */
    private GiftInfoBean giftInfo;
    private String headerDesc;
    private String id;
    private List<String> images;
    private String name;
    private String sellPrice;
    /**
     * Nested items have the same shape minus the header text and a further similar list, so the
     * nesting stops at one level.
     */
    private List<SimilarListBean> similarList;
    private String type;

    public String getBrand() {
        return brand;
    }

    /**
     * Because this getter is not serialized, a JSON round trip keeps only giftInfo and never adds
     * a couponAmount field.
     */
    @JSONField(serialize = false)
    public String getCouponAmount() {
        return giftInfo == null ? "" : giftInfo.getAmount();
    }

    @JSONField(serialize = false)
    public String getCouponAvailableText() {
        // The duration is spliced in as stored, so a duration of "7" yields the text 领取后 7 天内有效.
        return giftInfo == null ? "" : "领取后 " + giftInfo.getDuration() + " 天内有效";
    }

    @JSONField(serialize = false)
    public String getCouponId() {
        return giftInfo == null ? "" : giftInfo.getBatchId();
    }

    /**
     * Chooses between two texts by the threshold. A useAmount of zero or below gives 无门槛. A
     * positive one such as 99.0 is passed through PriceFormatter.format and wrapped as 满…可用, so
     * the number's rendering depends entirely on that formatter.
     */
    @JSONField(serialize = false)
    public String getCouponUseAmountText() {
        if (giftInfo == null) {
            return "";
        } else {
            double amount = giftInfo.getUseAmount();
            if (0 >= amount) {
                return "无门槛";
            } else {
                return "满" + PriceFormatter.format(amount) + "可用";
            }
        }
    }

    @JSONField(serialize = false)
    public String getFirstImg() {
        // Returns an empty string for a null or empty list, as judged by ListUtils.isEmpty;
        // otherwise it returns the first entry, which may itself be null.
        return ListUtils.isEmpty(images) ? "" : images.get(0);
    }

    public GiftInfoBean getGiftInfo() {
        return giftInfo;
    }

    public String getHeaderDesc() {
        return headerDesc;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public List<SimilarListBean> getSimilarList() {
        return similarList;
    }

    public String getType() {
        return type;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setGiftInfo(GiftInfoBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void setHeaderDesc(String headerDesc) {
        this.headerDesc = headerDesc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSimilarList(List<SimilarListBean> similarList) {
        this.similarList = similarList;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Coupon terms shared by the outer item and each similar item. amount, batchId and duration
     * stay as strings, while useAmount is a double that the threshold getters compare with zero;
     * an unset useAmount stays 0.0 and so reads as no threshold.
     */
    public static class GiftInfoBean implements Serializable {
        private String amount;
        private String batchId;
        private String duration;
        private double useAmount;

        public String getAmount() {
            return amount;
        }

        public String getBatchId() {
            return batchId;
        }

        public String getDuration() {
            return duration;
        }

        public double getUseAmount() {
            return useAmount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setUseAmount(double useAmount) {
            this.useAmount = useAmount;
        }
    }

    /**
     * 相似商品
     */
    public static class SimilarListBean implements Serializable {
        private String brand;
        private GiftInfoBean giftInfo;
        private String id;
        private List<String> images;
        private String name;
        private String sellPrice;
        private String type;

        public String getBrand() {
            return brand;
        }

        @JSONField(serialize = false)
        public String getCouponAmount() {
            return giftInfo == null ? "" : giftInfo.getAmount();
        }

        @JSONField(serialize = false)
        public String getCouponAvailableText() {
            return giftInfo == null ? "" : "领取后 " + giftInfo.getDuration() + " 天内有效";
        }

        @JSONField(serialize = false)
        public String getCouponId() {
            return giftInfo == null ? "" : giftInfo.getBatchId();
        }

        /**
         * Same threshold rule as the outer getter: a useAmount of 0 or below gives 无门槛, and above
         * 0 gives 满…可用 around the formatted price.
         */
        @JSONField(serialize = false)
        public String getCouponUseAmountText() {
            if (giftInfo == null) {
                return "";
            } else {
                double amount = giftInfo.getUseAmount();
                if (0 >= amount) {
                    return "无门槛";
                } else {
                    return "满" + PriceFormatter.format(amount) + "可用";
                }
            }
        }

        /**
         * Same empty-list rule as the outer getFirstImg.
         */
        @JSONField(serialize = false)
        public String getFirstImg() {
            return ListUtils.isEmpty(images) ? "" : images.get(0);
        }

        public GiftInfoBean getGiftInfo() {
            return giftInfo;
        }

        public String getId() {
            return id;
        }

        public List<String> getImages() {
            return images;
        }

        public String getName() {
            return name;
        }


        public String getSellPrice() {
            return sellPrice;
        }

        public String getType() {
            return type;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setGiftInfo(GiftInfoBean giftInfo) {
            this.giftInfo = giftInfo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setName(String name) {
            this.name = name;
        }


        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
