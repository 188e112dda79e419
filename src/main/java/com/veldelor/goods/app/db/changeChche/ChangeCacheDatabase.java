/*
 * Abstract Room database that exposes the change cache DAO through an accessor.
 */
package com.veldelor.goods.app.db.changeChche;

import androidx.room.RoomDatabase;

public abstract class ChangeCacheDatabase extends RoomDatabase {

    abstract ChangeCacheDao getChangeCacheDao();

}
