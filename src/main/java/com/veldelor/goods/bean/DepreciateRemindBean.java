/*
 * Plain holder for a product reminder: product id, an integer type code, an image string and a
 * price difference kept as a string, which needs parsing before any arithmetic. It has accessors
 * only and no derived values.
 */
package com.veldelor.goods.bean;

public class DepreciateRemindBean {
    /**
     * 商品ID
     */
    private long productId;
    /**
     * 提醒类型
     */
    private int type;
    /**
     * 商品主图
     */
    private String image;
    /**
     * 跌价差额
     */
    private String dropPrice;

    public String getDropPrice() {
        return dropPrice;
    }

    public String getImage() {
        return image;
    }

    public long getProductId() {
        return productId;
    }

    public int getType() {
        return type;
    }

    public void setDropPrice(String dropPrice) {
        this.dropPrice = dropPrice;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
