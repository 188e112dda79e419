package com.veldelor.goods.app.db.cache;

import androidx.room.b0_2;

/**
 * Database holding cache_data. cacheDao() is its only DAO accessor.
 */
public abstract class CacheDatabase extends b0_2 {
    abstract CacheDao cacheDao();
}
