/*
 * Reuses the live-room product fields and overrides the scene id accessors so the id is stored in
 * a field of this class.
 */
package com.veldelor.goods.live.msgbean;

import com.veldelor.goods.bean.LiveRoomDetailBean;

import java.io.Serializable;

public class MessageRecommendBean extends LiveRoomDetailBean.Product implements Serializable {

    private long sceneId;

    @Override
    public long getSceneId() {
        return sceneId;
    }

    @Override
    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }
}
