/*
 * Carries one pack-sell order record, along with a nested Product that holds its display values.
 * The order-level fields are plain properties. getBrand, getImageUrl, getIncomePrice and getPrice
 * read through to the nested filter_data, so callers need no null check on it. Both classes
 * implement Serializable, so the whole graph can go through Java serialization.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class PackSellOrderBean implements Serializable {

    /**
     * May be null. The four read-through getters then return "" instead of failing.
     */
    private Product filter_data;
    private String back_sku;
    private long back_id;
    private int total_num;
    private String back_status;
    private int back_op_type;

    /**
     * Has to be Serializable on its own. Otherwise serializing an outer bean whose filter_data is
     * set would throw NotSerializableException.
     */
    public static class Product implements Serializable {
        private String img;
        private String user_price;
        private String brand;
        private String user_gain;

        public String getBrand() {
            return brand;
        }

        public String getImg() {
            return img;
        }

        public String getUser_gain() {
            return user_gain;
        }

        public String getUser_price() {
            return user_price;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setUser_gain(String user_gain) {
            this.user_gain = user_gain;
        }

        public void setUser_price(String user_price) {
            this.user_price = user_price;
        }
    }

    public long getBack_id() {
        return back_id;
    }

    public int getBack_op_type() {
        return back_op_type;
    }

    public String getBack_sku() {
        return back_sku;
    }

    public String getBack_status() {
        return back_status;
    }

    /**
     * The "" fallback covers only a missing filter_data. If filter_data exists but its brand was
     * never set, this returns null. For example, a Product with only img set gives null here but
     * the image string from getImageUrl.
     */
    public String getBrand() {
        return null == filter_data ? "" : filter_data.getBrand();
    }

    public Product getFilter_data() {
        return filter_data;
    }

    public String getImageUrl() {
        return null == filter_data ? "" : filter_data.getImg();
    }

    /**
     * Exposes the nested user_gain under a different name. The same null handling applies as in
     * getBrand.
     */
    public String getIncomePrice() {
        return null == filter_data ? "" : filter_data.getUser_gain();
    }

    /**
     * Exposes the nested user_price. It is a String, so any formatting or parsing is left to the
     * caller.
     */
    public String getPrice() {
        return null == filter_data ? "" : filter_data.getUser_price();
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setBack_id(long back_id) {
        this.back_id = back_id;
    }

    public void setBack_op_type(int back_op_type) {
        this.back_op_type = back_op_type;
    }

    public void setBack_sku(String back_sku) {
        this.back_sku = back_sku;
    }

    public void setBack_status(String back_status) {
        this.back_status = back_status;
    }

    public void setFilter_data(Product filter_data) {
        this.filter_data = filter_data;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
