/*
 * Groups a menu list of BuyTabBean entries with one HundredHotProduct block. The nested block
 * holds a title, an int rand, and products grouped in a map from string keys to lists of
 * WxProductBean. The code gives the keys and rand no further meaning.
 */
package com.veldelor.goods.bean;

import java.util.List;
import java.util.Map;

public class HundredRecommendData {
    private List<BuyTabBean> menuList;
    private HundredHotProduct hotList;

    public List<BuyTabBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<BuyTabBean> menuList) {
        this.menuList = menuList;
    }

    public HundredHotProduct getHotList() {
        return hotList;
    }

    public void setHotList(HundredHotProduct hotList) {
        this.hotList = hotList;
    }

    public static class HundredHotProduct {
        private String title;
        private int rand;
        /**
         * The setter and the constructor keep the given map reference, so changes made through
         * getProductList are seen by every holder of this object.
         */
        private Map<String, List<WxProductBean>> productList;

        /**
         * Leaves title and productList null and rand 0, to be filled through setters.
         */
        public HundredHotProduct() {

        }

        public HundredHotProduct(String title, int rand, Map<String, List<WxProductBean>> productList) {
            this.title = title;
            this.rand = rand;
            this.productList = productList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRand() {
            return rand;
        }

        public void setRand(int rand) {
            this.rand = rand;
        }

        public Map<String, List<WxProductBean>> getProductList() {
            return productList;
        }

        public void setProductList(Map<String, List<WxProductBean>> productList) {
            this.productList = productList;
        }
    }
}
