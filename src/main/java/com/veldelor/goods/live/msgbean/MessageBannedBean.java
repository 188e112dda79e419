/*
 * Holds a ban notice: a scene id, a member id and an int ban type, with plain getters and setters,
 * serializable as one object.
 */
package com.veldelor.goods.live.msgbean;

import java.io.Serializable;

public class MessageBannedBean implements Serializable {

    private long sceneId;
    private long memberId;
    private int banType;

    public int getBanType() {
        return banType;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setBanType(int banType) {
        this.banType = banType;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Candidate banType values; a fresh bean's banType is 0, which equals BAN_TYPE_NO.
     */
    public static int BAN_TYPE_NO = 0;
    public static int BAN_TYPE_ONE = 1;
    public static int BAN_TYPE_ALL = 2;
}
