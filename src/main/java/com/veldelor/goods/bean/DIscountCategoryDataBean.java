package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One category (one tab) of the discount billboard: the tab text (categoryName), the title over
 * its rows (name) and its discount lists.
 */
public class DIscountCategoryDataBean implements Serializable {

    private String categoryName;
    private String name;
    private List<DiscountListBean> data;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DiscountListBean> getData() {
        return data;
    }

    public void setData(List<DiscountListBean> data) {
        this.data = data;
    }
}
