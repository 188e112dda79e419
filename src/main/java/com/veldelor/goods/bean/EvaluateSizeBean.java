package com.veldelor.goods.bean;

/**
 * One size (尺码) offered for an evaluation.
 */
public class EvaluateSizeBean {

    private long yardId;
    private String yardName;

    public long getYardId() {
        return yardId;
    }

    public void setYardId(long yardId) {
        this.yardId = yardId;
    }

    public String getYardName() {
        return yardName;
    }

    public void setYardName(String yardName) {
        this.yardName = yardName;
    }
}
