package com.veldelor.goods.bean;

/**
 * One origin price range offered when selling; the last range has no max.
 */
public class OriginPriceBean {
    private int index;
    private int min;
    private int max;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    /** The range as shown, "100-300"; a range without max shows "500以上". */
    @Override
    public String toString() {
        return max <= 0 ? (min + "以上") : (min + "-" + max);
    }
}
