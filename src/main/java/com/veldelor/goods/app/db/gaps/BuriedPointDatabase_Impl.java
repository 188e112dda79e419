package com.veldelor.goods.app.db.gaps;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

/**
 * Creates the buried_point_data schema, checks it when the database opens, and hands out one
 * shared BuriedPointDao. Written by hand in the form Room's compiler gives (no kapt here).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BuriedPointDatabase_Impl extends BuriedPointDatabase {
    private volatile BuriedPointDao _buriedPointDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // This CREATE statement, the column map in onValidateSchema and the binds in
                // BuriedPointDao_Impl must change together.
                db.execSQL("CREATE TABLE IF NOT EXISTS `buried_point_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT, `content` TEXT, `time_of_occurrence` INTEGER NOT NULL, `env` TEXT, `user_id` TEXT, `rest_submit_sum` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here must equal the first hash passed to the open
                // callback below. Changing only one of them makes the two disagree.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd9bcd3b509fe6183b6c7cc95a9b0f85b')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `buried_point_data`");
                if (BuriedPointDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = BuriedPointDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        BuriedPointDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                if (BuriedPointDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = BuriedPointDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        BuriedPointDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                BuriedPointDatabase_Impl.this.mDatabase = db;
                BuriedPointDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (BuriedPointDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = BuriedPointDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        BuriedPointDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Each entry must mirror the CREATE statement. Any difference fails validation.
                final HashMap<String, TableInfo.Column> _columnsBuriedPoint = new HashMap<String, TableInfo.Column>(7);
                _columnsBuriedPoint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBuriedPoint.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0, null, 1));
                _columnsBuriedPoint.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsBuriedPoint.put("time_of_occurrence", new TableInfo.Column("time_of_occurrence", "INTEGER", true, 0, null, 1));
                _columnsBuriedPoint.put("env", new TableInfo.Column("env", "TEXT", false, 0, null, 1));
                _columnsBuriedPoint.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                _columnsBuriedPoint.put("rest_submit_sum", new TableInfo.Column("rest_submit_sum", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBuriedPoint = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBuriedPoint = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBuriedPoint = new TableInfo("buried_point_data", _columnsBuriedPoint, _foreignKeysBuriedPoint, _indicesBuriedPoint);
                final TableInfo _existingBuriedPoint = TableInfo.read(db, "buried_point_data");
                // On a mismatch it returns failure, with both the expected and the found schema in
                // the message.
                if (!_infoBuriedPoint.equals(_existingBuriedPoint)) {
                    return new RoomOpenHelper.ValidationResult(false, "buried_point_data(com.veldelor.goods.app.db.gaps.BuriedPointEntity).\n"
                            + " Expected:\n" + _infoBuriedPoint + "\n"
                            + " Found:\n" + _existingBuriedPoint);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d9bcd3b509fe6183b6c7cc95a9b0f85b", "51205522b8bfe272d9a3110dae4414e1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `buried_point_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no shadow tables or views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "buried_point_data");
    }

    // Registers BuriedPointDao with an empty converter list.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BuriedPointDao.class, BuriedPointDao_Impl.getConverterClasses());
        return _typeConvertersMap;
    }

    // No auto-migration specs are required.
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _requiredAutoMigrationSpecsSet;
    }

    // No auto-migrations are defined.
    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        final List<Migration> _autoMigrationList = Arrays.asList(new Migration[0]);
        return _autoMigrationList;
    }

    @Override
    BuriedPointDao getBuriedPointDao() {
        if (_buriedPointDao != null) {
            return _buriedPointDao;
        } else {
            synchronized(this) {
                if(_buriedPointDao == null) {
                    _buriedPointDao = new BuriedPointDao_Impl(this);
                }
                return _buriedPointDao;
            }
        }
    }
}
