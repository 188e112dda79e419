/*
 * Holds an optional minimum and maximum price as text and builds a filter string from whichever of
 * the two is non-empty.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PriceFilterParamBean implements Serializable {

    /**
     * Empty defaults make hasFilterParam false and getFilterParam return "" for a bean built with
     * the no-argument constructor.
     */
    private String minPrice ="";
    private String maxPrice ="";

    public PriceFilterParamBean(){

    }
    public PriceFilterParamBean(String minPrice,String maxPrice){
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean hasFilterParam(){
        return !TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice);
    }

    /**
     * Appends the min under prefix 12 and the max under prefix 9, each ending in ";". For example,
     * min "100" and max "500" give "12:100;9:500;", and a max alone gives "9:500;".
     * TextUtils.isEmpty treats null like empty.
     */
    public String getFilterParam(){
        StringBuilder sb = new StringBuilder(30);
        if(!TextUtils.isEmpty(minPrice)){
            sb.append("12:").append(minPrice).append(";");
        }
        if(!TextUtils.isEmpty(maxPrice)){
            sb.append("9:").append(maxPrice).append(";");
        }
        return sb.toString();
    }
}
