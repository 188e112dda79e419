package com.veldelor.goods.app;

import java.io.Serializable;
import java.util.List;

/**
 * The bargain page of one product: whether bargaining is open for it and one page of the
 * bargain offers made on it.
 */
public class BargainData implements Serializable {
    private boolean openBargain;
    private List<BargainProduct> list;

    /** The empty page used when the server sends no data: bargaining closed, no offers. */
    public static BargainData newInstance() {
        return new BargainData();
    }

    public boolean isOpenBargain() {
        return openBargain;
    }

    public List<BargainProduct> getList() {
        return list;
    }

    public void setOpenBargain(boolean openBargain) {
        this.openBargain = openBargain;
    }

    public void setList(List<BargainProduct> list) {
        this.list = list;
    }

    /**
     * One bargain offer: the price offered, its description and the pictures shown with it.
     */
    public static class BargainProduct implements Serializable {
        private String price;
        private String desc;
        private List<String> pics;

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
