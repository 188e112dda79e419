/*
 * Describes one user in search results and keeps the follow state locally. changeAttention flips
 * follow between 1 and 2, and isAttention reads it back. isSelf compares memberId with the user
 * held in the shared AppGlobals.user field.
 */
package com.veldelor.goods.bean;

import com.veldelor.goods.app.AppGlobals;

import java.io.Serializable;

public class SearchUserBean implements Serializable {
    private long memberId;
    private String avatarUrl;
    private String nickName;
    private int follow;
    private int onlineSellNum;
    private String authTagDesc;

    public void changeAttention() {
        // Any value other than 1, including 0 or 2, becomes 1. A first toggle from 0 therefore
        // gives 1, and isAttention stays false.
        follow = (follow == 1) ? 2 : 1;
    }

    public String getAuthTagDesc() {
        return authTagDesc;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getFollow() {
        return follow;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOnlineSellNum() {
        return onlineSellNum;
    }

    public boolean isAttention() {
        return follow  == 2;
    }

    public boolean isSelf() {
        UserBean currentUser = AppGlobals.user;
        // A null current user counts as id 0, and the userId > 0 check then makes isSelf false
        // even when memberId is also 0.
        long userId = currentUser != null ? currentUser.getId() : 0;
        return userId > 0 && userId == memberId;
    }

    public void setAuthTagDesc(String authTagDesc) {
        this.authTagDesc = authTagDesc;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineSellNum(int onlineSellNum) {
        this.onlineSellNum = onlineSellNum;
    }
}
