package com.veldelor.goods.bean;

/**
 * 今日上新 of the followed brands: the remind title of the page; BrandInfoBean is one followed
 * brand with the count of its new products.
 */
public class TodayUpdateAttentionBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class BrandInfoBean {

        private String logoImage;
        private int brandProductCount;//上新数量

        public String getLogoImage() {
            return logoImage;
        }

        public void setLogoImage(String logoImage) {
            this.logoImage = logoImage;
        }

        public int getBrandProductCount() {
            return brandProductCount;
        }

        public void setBrandProductCount(int brandProductCount) {
            this.brandProductCount = brandProductCount;
        }
    }
}
