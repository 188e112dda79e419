package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The price ranges offered for one category (id) in the price filter.
 */
public class PriceDataBean implements Serializable {

    private int id;
    private List<PriceBean> list;

    public static class PriceBean implements Serializable {
        private String lowPrice;
        private String highPrice;
        private String categoryId;

        public PriceBean(String lowPrice, String highPrice) {
            this.lowPrice = lowPrice;
            this.highPrice = highPrice;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        public String getHighPrice() {
            return highPrice;
        }

        public void setHighPrice(String highPrice) {
            this.highPrice = highPrice;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<PriceBean> getList() {
        return list;
    }

    public void setList(List<PriceBean> list) {
        this.list = list;
    }
}
