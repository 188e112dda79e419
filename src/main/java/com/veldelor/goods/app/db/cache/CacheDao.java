package com.veldelor.goods.app.db.cache;

/**
 * getByKey returns null when no row matches. insert replaces any row that has the same id.
 */
public interface CacheDao {
    CacheData2 getByKey(String key);

    void insert(CacheData2 cacheData);
}
