/*
 * Holds a cache lifetime as a start time plus a duration in milliseconds. getTTL adds the two to
 * give the absolute expiry that JSONRequest stores as a Volley cache entry's ttl and softTtl.
 */
package com.veldelor.goods.http;

public class CacheTime {
    private static final long MINUTE_TIME = 60*1000;
    private static final long SECOND_TIME = 1000;
    private static final long HOUR_TIME = MINUTE_TIME*60;
    private static final long DAY_TIME = HOUR_TIME*24;
    /**
     * serverTime defaults to the moment of construction. cacheTime stays 0 until it is set, so
     * until then getTTL equals serverTime.
     */
    long serverTime = System.currentTimeMillis(), cacheTime;

    public enum TimeType {
        millis, seconds, minutes, hours, days
    }

    public CacheTime() {
    }

    /**
     * Each unit multiplies time by its millisecond factor; for example, hours with 2 gives 2 *
     * 3,600,000 = 7,200,000. A null type matches no branch and leaves cacheTime at 0.
     */
    public CacheTime(TimeType type, long time) {
        if (type == TimeType.millis) {
            setCacheMillis(time);
        } else if (type == TimeType.seconds) {
            setCacheSeconds(time);
        } else if (type == TimeType.minutes) {
            setCacheMinutes(time);
        } else if (type == TimeType.hours) {
            setCacheHours(time);
        } else if (type == TimeType.days) {
            setCacheDays(time);
        }
        serverTime = System.currentTimeMillis();
    }

    public void setCacheMillis(long millis){
        cacheTime = millis;
    }
    public void setCacheSeconds(long minutes) {
        cacheTime = minutes * SECOND_TIME;
    }

    public void setCacheMinutes(long minutes) {
        cacheTime = minutes * MINUTE_TIME;
    }

    public void setCacheHours(long minutes) {
        cacheTime = minutes * HOUR_TIME;
    }

    public void setCacheDays(long minutes) {
        cacheTime = minutes * DAY_TIME;
    }

    public long getTTL() {
        return serverTime + cacheTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
