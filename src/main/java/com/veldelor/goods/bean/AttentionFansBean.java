/*
 * Holds one user row of a follow or fans list: profile fields plus a follow state in
 * attentionType. Being Serializable, a whole instance can be put into an Intent or Bundle. Only
 * attentionType 1 counts as followed, and changeAttention flips the state in place.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class AttentionFansBean implements Serializable {
    private int attentionType;
    private String authDesc;
    private String desc;
    private boolean isSelf;
    private int putOnNumber;
    private String router;
    private long userId;
    private String userNickname;
    private String userPic;

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setPutOnNumber(int putOnNumber) {
        this.putOnNumber = putOnNumber;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public String getDesc() {
        return desc;
    }

    public int getPutOnNumber() {
        return putOnNumber;
    }

    public String getRouter() {
        return router;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserPic() {
        return userPic;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * 0 becomes 1 and any other value becomes 0, so an unexpected 2 turns into not followed.
     */
    public void changeAttention() {
        attentionType = 0 == attentionType ? 1 : 0;
    }

    /**
     * Any value other than 1 reads as not followed.
     */
    public boolean isAttention() {
        return 1 == attentionType;
    }

}
