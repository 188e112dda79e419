package com.veldelor.goods.app.db.gaps;

import androidx.room.RoomDatabase;

/**
 * Database holding buried_point_data (BuriedPointEntity rows). getBuriedPointDao() is its only
 * DAO accessor.
 */
public abstract class BuriedPointDatabase extends RoomDatabase {
    abstract BuriedPointDao getBuriedPointDao();
}
