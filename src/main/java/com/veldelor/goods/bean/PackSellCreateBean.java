package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The submitted pack-sell products (packSell/createList), split into in review, passed and
 * rejected, with the count of each.
 */
public class PackSellCreateBean implements Serializable {

    private List<Product> review;
    private List<Product> result;
    private List<Product> reject;
    private int reviewCount;
    private int passCount;
    private int noPassCount;
    private int totalCount;

    public List<Product> getReview() {
        return review;
    }

    public void setReview(List<Product> review) {
        this.review = review;
    }

    public List<Product> getResult() {
        return result;
    }

    public void setResult(List<Product> result) {
        this.result = result;
    }

    public List<Product> getReject() {
        return reject;
    }

    public void setReject(List<Product> reject) {
        this.reject = reject;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount(int passCount) {
        this.passCount = passCount;
    }

    public int getNoPassCount() {
        return noPassCount;
    }

    public void setNoPassCount(int noPassCount) {
        this.noPassCount = noPassCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One submitted product. isFirstHasTimeout is screen state only (the first timed-out row of a
     * selection shows the timeout note).
     */
    public static class Product implements Serializable {
        private long cartId;
        private long appointId;
        private String brandName;
        private String categoryName;
        private List<String> images;
        private String imgDesc;
        private String audit_reason;
        private String rebateDesc;
        private int throughTimeout;
        private String throughTimeoutDesc;
        private boolean appoint;
        private boolean timeOut;
        private transient boolean isFirstHasTimeout;

        public long getCartId() {
            return cartId;
        }

        public void setCartId(long cartId) {
            this.cartId = cartId;
        }

        public long getAppointId() {
            return appointId;
        }

        public void setAppointId(long appointId) {
            this.appointId = appointId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        /** The first picture, or "" when there is none. */
        public String getFirstImage() {
            return images == null || images.isEmpty() ? "" : images.get(0);
        }

        public String getImgDesc() {
            return imgDesc;
        }

        public void setImgDesc(String imgDesc) {
            this.imgDesc = imgDesc;
        }

        public String getAudit_reason() {
            return audit_reason;
        }

        public void setAudit_reason(String audit_reason) {
            this.audit_reason = audit_reason;
        }

        public String getRebateDesc() {
            return rebateDesc;
        }

        public void setRebateDesc(String rebateDesc) {
            this.rebateDesc = rebateDesc;
        }

        public int getThroughTimeout() {
            return throughTimeout;
        }

        public void setThroughTimeout(int throughTimeout) {
            this.throughTimeout = throughTimeout;
        }

        public String getThroughTimeoutDesc() {
            return throughTimeoutDesc;
        }

        public void setThroughTimeoutDesc(String throughTimeoutDesc) {
            this.throughTimeoutDesc = throughTimeoutDesc;
        }

        public boolean isAppoint() {
            return appoint;
        }

        public void setAppoint(boolean appoint) {
            this.appoint = appoint;
        }

        public boolean isTimeOut() {
            return timeOut;
        }

        public void setTimeOut(boolean timeOut) {
            this.timeOut = timeOut;
        }

        public boolean isFirstHasTimeout() {
            return isFirstHasTimeout;
        }

        public void setIsFirstHasTimeout(boolean isFirstHasTimeout) {
            this.isFirstHasTimeout = isFirstHasTimeout;
        }
    }
}
