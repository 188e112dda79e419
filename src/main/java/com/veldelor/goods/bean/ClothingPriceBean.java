package com.veldelor.goods.bean;

/**
 * One price range of the clothing price list: the share of items (ratio, in percent) sold between
 * min and max; the last range has no upper bound.
 */
public class ClothingPriceBean {
    private int ratio;
    private int min;
    private int max;

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
