package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A third-party account bound to the user; source 1 WeChat, 2 QQ, 3 Weibo.
 */
public class OtherAccountBean implements Serializable {

    private int source;
    private String nickName;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
