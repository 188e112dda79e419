package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A funnel's progress kept in the user cache: when the funnel started (seconds) and the last step
 * logged.
 */
public class FunnelValidTimeBean implements Serializable {

    private long time;
    private int step;

    public FunnelValidTimeBean(long time, int step) {
        this.time = time;
        this.step = step;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
