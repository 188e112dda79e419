package com.veldelor.goods.bean;

import java.util.List;

/**
 * The brand block of a product detail: the brand and a few of its products.
 */
public class ProductBrandBean {
    private long id;
    private String name;
    private String logo;
    private String type;
    private String desc;
    private int isShowGiftMark;
    private List<ProductBean> prods;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsShowGiftMark() {
        return isShowGiftMark;
    }

    public void setIsShowGiftMark(int isShowGiftMark) {
        this.isShowGiftMark = isShowGiftMark;
    }

    public List<ProductBean> getProds() {
        return prods;
    }

    public void setProds(List<ProductBean> prods) {
        this.prods = prods;
    }
}
