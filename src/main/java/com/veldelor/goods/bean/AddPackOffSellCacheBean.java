/*
 * Serializable holder for a list of PackOffAddProductBean items. The constructor and the setter
 * store the passed list reference itself, and the no-arg constructor leaves it null.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 添加捡货单完成数据
 */
public class AddPackOffSellCacheBean implements Serializable{
    public AddPackOffSellCacheBean() {
    }

    public AddPackOffSellCacheBean(List<PackOffAddProductBean> products) {
        this.products = products;
    }

    private List<PackOffAddProductBean> products;

    public List<PackOffAddProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<PackOffAddProductBean> products) {
        this.products = products;
    }
}
