/*
 * Bundles a device id, a product id, a scene id and three int counters in one serializable bean;
 * it does no arithmetic, so each value is read back exactly as set.
 */
package com.veldelor.goods.live.msgbean;

import java.io.Serializable;

public class MessageStatisticsBean implements Serializable {

    /**
     * The only reference field, so it reads null until setDeviceId runs, while the long and int
     * fields start at zero.
     */
    private String deviceId;
    private long productId;
    /**
     * Counters are int, so they cannot exceed 2147483647; the setters store any value given,
     * negatives included.
     */
    private int sceneCartClickNum;
    private long sceneId;
    private int sceneProductClickNum;
    private int scenePvNum;

    public String getDeviceId() {
        return deviceId;
    }

    public long getProductId() {
        return productId;
    }

    public int getSceneCartClickNum() {
        return sceneCartClickNum;
    }

    public long getSceneId() {
        return sceneId;
    }

    public int getSceneProductClickNum() {
        return sceneProductClickNum;
    }

    public int getScenePvNum() {
        return scenePvNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSceneCartClickNum(int sceneCartClickNum) {
        this.sceneCartClickNum = sceneCartClickNum;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneProductClickNum(int sceneProductClickNum) {
        this.sceneProductClickNum = sceneProductClickNum;
    }

    public void setScenePvNum(int scenePvNum) {
        this.scenePvNum = scenePvNum;
    }
}
