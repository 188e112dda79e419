package com.veldelor.goods.bean;

import java.util.List;

/**
 * 限时促销 page: its banners, category tabs, the products in the viewed cart row and their count.
 */
public class LimitPromotionDetailBean {

    private List<TipAppVoListBean> tipAppVoList;
    private List<MenuListBean> menuList;
    private List<ProductInfoBean> productInfoList;
    private int viewProcNum;

    public List<TipAppVoListBean> getTipAppVoList() {
        return tipAppVoList;
    }

    public void setTipAppVoList(List<TipAppVoListBean> tipAppVoList) {
        this.tipAppVoList = tipAppVoList;
    }

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuListBean> menuList) {
        this.menuList = menuList;
    }

    public List<ProductInfoBean> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfoBean> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public int getViewProcNum() {
        return viewProcNum;
    }

    public void setViewProcNum(int viewProcNum) {
        this.viewProcNum = viewProcNum;
    }

    /**
     * One banner image with the router its tap opens.
     */
    public static class TipAppVoListBean extends BaseBannerImageBean {

        private String name;
        private String image;
        private String router;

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

        public String getRouter() {
            return router;
        }

        public void setRouter(String router) {
            this.router = router;
        }

        @Override
        public String fetchImageName() {
            return name;
        }

        @Override
        public String fetchImageRouter() {
            return router;
        }

        @Override
        public String fetchImageUrl() {
            return image;
        }
    }

    /**
     * One category tab; its type is passed on to the product search.
     */
    public static class MenuListBean {

        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
