package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The discount billboard page: title, subtitle and the title over the top products, the top
 * products shown as a banner, and the categories with their discount lists.
 */
public class DiscountTopDataBean implements Serializable {

    private String title;
    private String subTitle;
    private String topTitle;
    private List<ProductBean> top_list;
    private List<DIscountCategoryDataBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public List<ProductBean> getTop_list() {
        return top_list;
    }

    public void setTop_list(List<ProductBean> top_list) {
        this.top_list = top_list;
    }

    public List<DIscountCategoryDataBean> getList() {
        return list;
    }

    public void setList(List<DIscountCategoryDataBean> list) {
        this.list = list;
    }
}
