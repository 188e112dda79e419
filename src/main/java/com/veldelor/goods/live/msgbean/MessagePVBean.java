package com.veldelor.goods.live.msgbean;

import java.io.Serializable;

/**
 * Body of a page-view message: the scene's current viewer count.
 */
public class MessagePVBean implements Serializable {

    private int pvNum;

    public int getPvNum() {
        return pvNum;
    }

    public void setPvNum(int pvNum) {
        this.pvNum = pvNum;
    }
}
