package com.veldelor.goods.app.db.cache;

import androidx.room.RoomDatabase;

/**
 * Database holding cache_data. cacheDao() is its only DAO accessor.
 */
public abstract class CacheDatabase extends RoomDatabase {
    abstract CacheDao cacheDao();
}
