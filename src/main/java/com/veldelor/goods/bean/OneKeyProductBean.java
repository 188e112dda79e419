/*
 * A data model for a picture, a description and a list of products. It can be serialized and is
 * read and written only through plain getters and setters. Each nested Product holds ids, integer
 * flags, names and prices, with the prices kept as strings. Two helpers derive values from the raw
 * fields: one parses one of the string prices to a float, and the other turns an integer flag into
 * a boolean.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class OneKeyProductBean implements Serializable {
    private String img;
    private String desc;
    /**
     * Stays null until setList is called, so callers that iterate it must handle null as well as
     * an empty list.
     */
    private List<Product> list;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    /**
     * Unlike the outer class, Product does not declare Serializable.
     */
    public static class Product {
        private long orderId;
        private long procId;
        /**
         * These three flags are plain ints. Only itemDoResell has a boolean helper, isDoResell,
         * which tests for the value 1.
         */
        private int procType;
        private int itemDoResell;
        private int isRiseInPrice;
        private String procName;
        private int procBrand;
        private String procBrandName;
        private String procIco;
        /**
         * Every price is stored as the text it arrived as. Only wellPrice gets a numeric accessor,
         * so the other two stay strings until a caller parses them.
         */
        private String procSellPrice;
        private String procMarketPrice;
        private String wellPrice;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public long getProcId() {
            return procId;
        }

        public void setProcId(long procId) {
            this.procId = procId;
        }

        public int getProcType() {
            return procType;
        }

        public void setProcType(int procType) {
            this.procType = procType;
        }

        public int getItemDoResell() {
            return itemDoResell;
        }

        public void setItemDoResell(int itemDoResell) {
            this.itemDoResell = itemDoResell;
        }

        public int getIsRiseInPrice() {
            return isRiseInPrice;
        }

        public void setIsRiseInPrice(int isRiseInPrice) {
            this.isRiseInPrice = isRiseInPrice;
        }

        public String getProcName() {
            return procName;
        }

        public void setProcName(String procName) {
            this.procName = procName;
        }

        public int getProcBrand() {
            return procBrand;
        }

        public void setProcBrand(int procBrand) {
            this.procBrand = procBrand;
        }

        public String getProcBrandName() {
            return procBrandName;
        }

        public void setProcBrandName(String procBrandName) {
            this.procBrandName = procBrandName;
        }

        public String getProcIco() {
            return procIco;
        }

        public void setProcIco(String procIco) {
            this.procIco = procIco;
        }

        public String getProcSellPrice() {
            return procSellPrice;
        }

        public void setProcSellPrice(String procSellPrice) {
            this.procSellPrice = procSellPrice;
        }

        public String getProcMarketPrice() {
            return procMarketPrice;
        }

        public void setProcMarketPrice(String procMarketPrice) {
            this.procMarketPrice = procMarketPrice;
        }

        public String getWellPrice() {
            return wellPrice;
        }

        public void setWellPrice(String wellPrice) {
            this.wellPrice = wellPrice;
        }

        /**
         * Parses wellPrice with Float.parseFloat, so "12.5" gives 12.5f. A null value throws
         * NullPointerException and text such as "abc" throws NumberFormatException. Both are
         * caught and return 0, so a result of 0 cannot tell a real zero price from a missing or
         * unreadable one.
         */
        public float getWellPriceFloat(){
            try {
                return Float.parseFloat(wellPrice);
            }catch (Exception e){
                return 0;
            }
        }

        /**
         * Only the exact value 1 counts as true. A flag of 0, 2 or any other number gives false.
         */
        public boolean isDoResell(){
            return itemDoResell == 1;
        }
    }
}
