package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A topic page: its title, head image and one page of its products.
 */
public class TopicDetailBean implements Serializable {

    private String title;
    private String image;
    private List<ProductBean> productList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }
}
