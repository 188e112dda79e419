package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One row of the discount billboard: the discount it groups (a map of discount text to value),
 * its products, the total count and the filter (ppath, sort, title) that opens the full list.
 * The tab position and the category/title names are set by the billboard page, not by the JSON.
 */
public class DiscountListBean implements Serializable {
    private Map<String, Integer> discount;
    private List<ProductBean> list;
    private int total_count;
    private String ext_ppath;
    private String sort;
    private String title;

    private int tabPosition;
    private String titleName;
    private String categoryName;

    public Map<String, Integer> getDiscount() {
        return discount;
    }

    public void setDiscount(Map<String, Integer> discount) {
        this.discount = discount;
    }

    public List<ProductBean> getList() {
        return list;
    }

    public void setList(List<ProductBean> list) {
        this.list = list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public String getExt_ppath() {
        return ext_ppath;
    }

    public void setExt_ppath(String ext_ppath) {
        this.ext_ppath = ext_ppath;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
