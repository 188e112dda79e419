/*
 * Serializable bag of values describing where a live-room request came from and which product it
 * concerns. All fields are stored and returned exactly as set. Only enterFrom and productSort
 * start with non-zero defaults, and sceneId is boxed so it can be absent.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class AskLiveInfo implements Serializable{

    /**
     * 来源类型
     */
    private int enterFrom = 1;
    /**
     * 来源入口
     */
    private String entrance;

    /**
     * 直播间来源
     */
    private String liveSource;

    /**
     * 商品Id
     */
    private String productId;

    /**
     * 商品图片
     */
    private String productImg;

    /**
     * 商品排序序号
     */
    private int productSort = -1;

    /**
     * 场景Id
     */
    private Long sceneId;

    /**
     * Returns 1 until setEnterFrom is called.
     */
    public int getEnterFrom() {
        return enterFrom;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getLiveSource() {
        return liveSource;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    /**
     * Returns -1 until setProductSort is called.
     */
    public int getProductSort() {
        return productSort;
    }

    /**
     * Boxed, so it returns null until set; unboxing that into a long throws NullPointerException.
     */
    public Long getSceneId() {
        return sceneId;
    }

    public void setEnterFrom(int enterFrom) {
        this.enterFrom = enterFrom;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setLiveSource(String liveSource) {
        this.liveSource = liveSource;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductSort(int productSort) {
        this.productSort = productSort;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }


}
