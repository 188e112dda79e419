/*
 * Carries a scene id and a product number held as text, with plain getters and setters,
 * serializable as one object.
 */
package com.veldelor.goods.live.msgbean;

import java.io.Serializable;

public class MessageProductsUpdateBean implements Serializable {

    private long sceneId;
    private String productNum;

    public long getSceneId() {
        return sceneId;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }
}
