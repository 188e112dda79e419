package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The brands of the sell list kept in the cache under "sellClothing", so the list survives a new
 * start of the screen.
 */
public class AddBrandCacheBean implements Serializable {

    private List<BrandBean> brands;

    public AddBrandCacheBean(List<BrandBean> brands) {
        this.brands = brands;
    }

    public List<BrandBean> getBrands() {
        return brands;
    }
}
