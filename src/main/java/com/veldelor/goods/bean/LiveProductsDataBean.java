/*
 * Carries a list of live-room products, the brands among them, and an optional total count. It and
 * its nested brand type implement Serializable. getProductCount prefers the server count and falls
 * back to the size of the loaded list.
 */
package com.veldelor.goods.bean;

import com.veldelor.goods.util.ListUtils;

import java.io.Serializable;
import java.util.List;

public class LiveProductsDataBean implements Serializable {
    private List<LiveProductBrandBean> brands;
    private List<LiveRoomDetailBean.Product> products;
    private int count;

    public List<LiveProductBrandBean> getBrands() {
        return brands;
    }

    public int getCount() {
        return count;
    }

    /**
     * A positive count wins, so count 120 with 20 loaded products gives 120. A count of 0 or less
     * falls back to ListUtils.size of products.
     */
    public int getProductCount() {
        if(count>0){
            return count;
        }
        return ListUtils.size(products);
    }

    public List<LiveRoomDetailBean.Product> getProducts() {
        return products;
    }

    public void setBrands(List<LiveProductBrandBean> brands) {
        this.brands = brands;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProducts(List<LiveRoomDetailBean.Product> products) {
        this.products = products;
    }

    /**
     * Static nested type, so it needs no outer instance. Its one-argument constructor sets only
     * brandName, leaving brandId and logoImage null.
     */
    public static class LiveProductBrandBean implements Serializable{
        private String brandName;
        private String brandId;
        private String logoImage;

        public LiveProductBrandBean() {
        }

        public LiveProductBrandBean(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setLogoImage(String logoImage) {
            this.logoImage = logoImage;
        }
    }
}
