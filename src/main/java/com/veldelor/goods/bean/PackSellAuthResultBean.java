package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The identification results of the products of a pack-sell order: the ids of all of them, which
 * one is shown first, and the detail of that one.
 */
public class PackSellAuthResultBean implements Serializable {
    private List<Long> procIds;
    private int total;
    private int curIndex;
    private Product detail;

    public List<Long> getProcIds() {
        return procIds;
    }

    public void setProcIds(List<Long> procIds) {
        this.procIds = procIds;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public Product getDetail() {
        return detail;
    }

    public void setDetail(Product detail) {
        this.detail = detail;
    }

    /** The product id at index of procIds. */
    public long getIdOfIndex(int index) {
        return procIds.get(index);
    }

    /** One identified product. result 1: passed. identifyFeedbackStatus 1: feedback open, 2: given. */
    public static class Product implements Serializable {
        private long id;
        private String brand;
        private String type;
        private int result;
        private String degree;
        private String flaw;
        private String refuseReason;
        private List<String> images;
        private List<String> rejectImages;
        private int canFeedback;
        private int identifyFeedbackStatus;
        private String feedbackStatusDesc;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getFlaw() {
            return flaw;
        }

        public void setFlaw(String flaw) {
            this.flaw = flaw;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getRejectImages() {
            return rejectImages;
        }

        public void setRejectImages(List<String> rejectImages) {
            this.rejectImages = rejectImages;
        }

        public int getCanFeedback() {
            return canFeedback;
        }

        public void setCanFeedback(int canFeedback) {
            this.canFeedback = canFeedback;
        }

        public int getIdentifyFeedbackStatus() {
            return identifyFeedbackStatus;
        }

        public void setIdentifyFeedbackStatus(int identifyFeedbackStatus) {
            this.identifyFeedbackStatus = identifyFeedbackStatus;
        }

        public String getFeedbackStatusDesc() {
            return feedbackStatusDesc;
        }

        public void setFeedbackStatusDesc(String feedbackStatusDesc) {
            this.feedbackStatusDesc = feedbackStatusDesc;
        }

        @JSONField(serialize = false)
        public String getFirstImage() {
            return images == null || images.isEmpty() ? null : images.get(0);
        }

        @JSONField(serialize = false)
        public String getFirstRejectImage() {
            return rejectImages == null || rejectImages.isEmpty() ? null : rejectImages.get(0);
        }

        public boolean enableFeedBack() {
            return canFeedback == 1;
        }

        public boolean alreadyFeedBack() {
            return identifyFeedbackStatus == 2;
        }
    }
}
