package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 估价结果: the evaluated item, the price for each degree, and products of the same kind that
 * sold well.
 */
public class EvaluateResultDataBean {

    private String evaluateId;
    private String hintDesc;
    private String sellFirstTipImage;//首次卖货券弹窗图
    private DetailBean detail;
    private List<DegreeWellPriceBean> degreeWellPrice;
    private List<WellProductBean> wellProduct;

    public String getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    public String getHintDesc() {
        return hintDesc;
    }

    public void setHintDesc(String hintDesc) {
        this.hintDesc = hintDesc;
    }

    public String getSellFirstTipImage() {
        return sellFirstTipImage;
    }

    public void setSellFirstTipImage(String sellFirstTipImage) {
        this.sellFirstTipImage = sellFirstTipImage;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public List<DegreeWellPriceBean> getDegreeWellPrice() {
        return degreeWellPrice;
    }

    public void setDegreeWellPrice(List<DegreeWellPriceBean> degreeWellPrice) {
        this.degreeWellPrice = degreeWellPrice;
    }

    public List<WellProductBean> getWellProduct() {
        return wellProduct;
    }

    public void setWellProduct(List<WellProductBean> wellProduct) {
        this.wellProduct = wellProduct;
    }

    /**
     * The first well-sold product, or null when there is none.
     */
    @JSONField(serialize = false)
    public WellProductBean getFirstWellProduct() {
        return wellProduct == null || wellProduct.isEmpty() ? null : wellProduct.get(0);
    }

    public static class DetailBean {

        private String image;
        private String brandName;
        private String seriesName;
        private String categoryName;
        private String yardName;//尺码

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        /**
         * The series name, or the category name when the item has no series.
         */
        @JSONField(serialize = false)
        public String getSeriesOrCategoryName() {
            return TextUtils.isEmpty(seriesName) ? categoryName : seriesName;
        }

        public String getYardName() {
            return yardName;
        }

        public void setYardName(String yardName) {
            this.yardName = yardName;
        }
    }

    public static class DegreeWellPriceBean {

        private long degreeId;
        private String degreeName;
        private int wellPrice;

        public long getDegreeId() {
            return degreeId;
        }

        public void setDegreeId(long degreeId) {
            this.degreeId = degreeId;
        }

        public String getDegreeName() {
            return degreeName;
        }

        public void setDegreeName(String degreeName) {
            this.degreeName = degreeName;
        }

        public int getWellPrice() {
            return wellPrice;
        }

        public void setWellPrice(int wellPrice) {
            this.wellPrice = wellPrice;
        }
    }

    public static class WellProductBean {

        private String ico;
        private String brandName;
        private String degree;
        private String sellPrice;

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }
    }
}
