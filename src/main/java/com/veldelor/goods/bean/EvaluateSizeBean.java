package com.veldelor.goods.bean;

/**
 * One size (尺码) offered for an evaluation.
 */
public class EvaluateSizeBean {

    private String yardName;

    public String getYardName() {
        return yardName;
    }

    public void setYardName(String yardName) {
        this.yardName = yardName;
    }
}
