package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A topic page: its title, head image and one page of its products.
 */
public class TopicDetailBean implements Serializable {

    private String title;
    private String image;
    private List<ProductListBean> productList;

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

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }
}
