package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A consigned product invited to a limited-time promotion: the product, and the call (how long the
 * promotion runs, which discount the product already joined with, and the discounts offered with
 * their promotion price and the seller's income).
 */
public class JoinPromotionBean implements Serializable {
    private Product productInfo;
    private ConveneInfo conveneInfo;

    public Product getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(Product productInfo) {
        this.productInfo = productInfo;
    }

    public ConveneInfo getConveneInfo() {
        return conveneInfo;
    }

    public void setConveneInfo(ConveneInfo conveneInfo) {
        this.conveneInfo = conveneInfo;
    }

    public static class Product implements Serializable {
        private long productId;
        private String name;
        private String image;
        private String categoryName;
        private String sellPrice;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }
    }

    public static class ConveneInfo implements Serializable {
        private long promotionId;
        private String promotionValidDays;
        private List<Promotion> promotions;

        public long getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(long promotionId) {
            this.promotionId = promotionId;
        }

        public String getPromotionValidDays() {
            return promotionValidDays;
        }

        public void setPromotionValidDays(String promotionValidDays) {
            this.promotionValidDays = promotionValidDays;
        }

        public List<Promotion> getPromotions() {
            return promotions;
        }

        public void setPromotions(List<Promotion> promotions) {
            this.promotions = promotions;
        }
    }

    public static class Promotion implements Serializable {
        private long promotionId;
        private String discount;
        private String promotionPrice;
        private String income;
        private boolean recommend;

        public long getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(long promotionId) {
            this.promotionId = promotionId;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public boolean isRecommend() {
            return recommend;
        }

        public void setRecommend(boolean recommend) {
            this.recommend = recommend;
        }
    }
}
