/*
 * Extends the live-room product type with a popType and its own sceneId, so one serializable
 * message carries product data plus these two values.
 */
package com.veldelor.goods.live.msgbean;

import com.veldelor.goods.bean.LiveRoomDetailBean;

import java.io.Serializable;

public class MessageNarrateBean extends LiveRoomDetailBean.Product implements Serializable {

    private int popType;

    private long sceneId;

    public int getPopType() {
        return popType;
    }

    /**
     * Both accessors are overridden to use this class's own sceneId field instead of the parent's
     * implementation.
     */
    @Override
    public long getSceneId() {
        return sceneId;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    @Override
    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public static int TYPE_PRODUCT = 20;
}
