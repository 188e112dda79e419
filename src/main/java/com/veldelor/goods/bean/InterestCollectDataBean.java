/*
 * Serializable result of an interest collection: a list of brands and a list of hot-selling series
 * entries, each a nested bean with plain accessors. SeriesBean entries carry a type code, read
 * through isSeries for 1 and isCategory for 2, and fastjson skips these two checks when writing.
 * Both nested beans hold an int sort field that is stored as given; no ordering is applied to
 * either list here.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class InterestCollectDataBean implements Serializable {
    private List<BrandBean> brandInfoList;
    private List<SeriesBean> brandSeriesHotSellList;

    public List<BrandBean> getBrandInfoList() {
        return brandInfoList;
    }

    public List<SeriesBean> getBrandSeriesHotSellList() {
        return brandSeriesHotSellList;
    }

    public void setBrandInfoList(List<BrandBean> brandInfoList) {
        this.brandInfoList = brandInfoList;
    }

    public void setBrandSeriesHotSellList(List<SeriesBean> brandSeriesHotSellList) {
        this.brandSeriesHotSellList = brandSeriesHotSellList;
    }

    /**
     * One hot-sell entry that stands for a series or a category depending on type; the same id,
     * name and logo fields serve both kinds.
     */
    public static class SeriesBean implements Serializable {
        private String seriesLogo;
        private String seriesName;
        private long seriesId;
        private int sort;
        private int type;   // 1:系列 2:分类

        public long getSeriesId() {
            return seriesId;
        }

        public String getSeriesLogo() {
            return seriesLogo;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public void setSeriesId(long seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeriesLogo(String seriesLogo) {
            this.seriesLogo = seriesLogo;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * A type other than 1 or 2, including the default 0, makes both isCategory and isSeries
         * false.
         */
        @JSONField(serialize = false)
        public boolean isCategory() {
            return 2 == type;
        }

        @JSONField(serialize = false)
        public boolean isSeries() {
            return 1 == type;
        }
    }

    /**
     * One brand entry with image, name, a second consign name, a long id and a sort value; the id
     * and sort stay 0 until set.
     */
    public static class BrandBean implements Serializable {
        private String brandImage;
        private String brandName;
        private String brandConsignName;
        private long brandId;
        private int sort;

        public String getBrandConsignName() {
            return brandConsignName;
        }

        public long getBrandId() {
            return brandId;
        }

        public String getBrandImage() {
            return brandImage;
        }

        public String getBrandName() {
            return brandName;
        }

        public int getSort() {
            return sort;
        }

        public void setBrandConsignName(String brandConsignName) {
            this.brandConsignName = brandConsignName;
        }

        public void setBrandId(long brandId) {
            this.brandId = brandId;
        }

        public void setBrandImage(String brandImage) {
            this.brandImage = brandImage;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
