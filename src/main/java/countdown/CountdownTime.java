package countdown;

import java.io.Serializable;

/**
 * Source of a countdown: the seconds left at the moment they were set. A view shows
 * getTime() minus the whole seconds passed since getUpdateTime().
 */
public class CountdownTime implements Serializable {

    private long time;
    private long updateTime;

    public CountdownTime() {
    }

    /**
     * @param time       seconds left
     * @param updateTime when they were taken, in milliseconds
     */
    public CountdownTime(long time, long updateTime) {
        this.time = time;
        this.updateTime = updateTime;
    }

    /** Sets the seconds left, counted from now. */
    public void setTime(long time) {
        this.time = time;
        this.updateTime = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /** True once no whole second is left. */
    public boolean isOvertime() {
        return time - (System.currentTimeMillis() - updateTime) / 1000 <= 0;
    }
}
