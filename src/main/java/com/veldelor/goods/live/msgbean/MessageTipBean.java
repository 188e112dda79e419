package com.veldelor.goods.live.msgbean;

import java.io.Serializable;

/**
 * Body of a tip message (type 2): tipsType 0 a user came in, 1 a user goes to buy, 2 a VIP came in, 3 a user follows the anchor.
 */
public class MessageTipBean implements Serializable {

    private int tipsType;
    private String tipsContent;
    private String nickName;
    private long sceneId;
    private int vipLevel;

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
