package com.veldelor.goods.app.db.cache;

/**
 * One row of cache_data: a value under a key, with the user, environment and time of the last
 * write. An id of 0 means not stored yet (insert then lets SQLite pick the id).
 */
public class CacheData2 {
    public int id = 0;
    public String key = "";
    public String value = "";
    public String userId = "";
    public String env = "prod";
    public long timeOfOccurrence = 0L;
}
