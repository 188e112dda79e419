/*
 * Serializable holder for a recommended product entry: the ProductInfoBean to show, an experiment
 * id and a request id kept as strings, and a VoteBean placement; each member is a plain accessor.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class GuessLikeBean implements Serializable {

    private ProductInfoBean tabProduct;
    private String expId;
    /**
     * Neither id is checked or generated here; both stay null until set.
     */
    private String requestId;
    private VoteBean phpPositionPut;

    public String getExpId() {
        return expId;
    }

    public VoteBean getPhpPositionPut() {
        return phpPositionPut;
    }

    public String getRequestId() {
        return requestId;
    }

    public ProductInfoBean getTabProduct() {
        return tabProduct;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public void setPhpPositionPut(VoteBean phpPositionPut) {
        this.phpPositionPut = phpPositionPut;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTabProduct(ProductInfoBean tabProduct) {
        this.tabProduct = tabProduct;
    }
}
