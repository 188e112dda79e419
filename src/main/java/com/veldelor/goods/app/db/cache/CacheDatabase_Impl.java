package com.veldelor.goods.app.db.cache;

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
 * Creates the cache_data schema, checks it when the database opens, and hands out one shared
 * CacheDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDatabase_Impl extends CacheDatabase {
    private volatile CacheDao _cacheDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // This CREATE statement, the column map in onValidateSchema and the binds in
                // CacheDao_Impl must change together.
                db.execSQL("CREATE TABLE IF NOT EXISTS `cache_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `user_id` TEXT DEFAULT '', `env` TEXT DEFAULT '', `time_of_occurrence` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here must equal the first hash passed to the open
                // callback below. Changing only one of them makes the two disagree.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8454b737fb7541952c64ef63637bf3c')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `cache_data`");
                if (CacheDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                if (CacheDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                CacheDatabase_Impl.this.mDatabase = db;
                CacheDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (CacheDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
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
                // Each entry must mirror the CREATE statement, including the '' defaults on
                // user_id and env. Any difference fails validation.
                final HashMap<String, TableInfo.Column> _columnsCacheData = new HashMap<String, TableInfo.Column>(6);
                _columnsCacheData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCacheData.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsCacheData.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                _columnsCacheData.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, "''", 1));
                _columnsCacheData.put("env", new TableInfo.Column("env", "TEXT", false, 0, "''", 1));
                _columnsCacheData.put("time_of_occurrence", new TableInfo.Column("time_of_occurrence", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCacheData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCacheData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCacheData = new TableInfo("cache_data", _columnsCacheData, _foreignKeysCacheData, _indicesCacheData);
                final TableInfo _existingCacheData = TableInfo.read(db, "cache_data");
                // On a mismatch it returns failure, with both the expected and the found schema in
                // the message.
                if (!_infoCacheData.equals(_existingCacheData)) {
                    return new RoomOpenHelper.ValidationResult(false, "cache_data(com.veldelor.goods.app.db.cache.CacheData).\n"
                            + " Expected:\n" + _infoCacheData + "\n"
                            + " Found:\n" + _existingCacheData);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f8454b737fb7541952c64ef63637bf3c", "5dec9eda578108e733a3ec86daf87c65");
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
            _db.execSQL("DELETE FROM `cache_data`");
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
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache_data");
    }

    // Registers CacheDao with an empty converter list.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CacheDao.class, CacheDao_Impl.getConverterClasses());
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

    // Double-checked locking on the volatile field creates at most one CacheDao_Impl per database
    // instance.
    @Override
    CacheDao cacheDao() {
        if (_cacheDao != null) {
            return _cacheDao;
        } else {
            synchronized(this) {
                if(_cacheDao == null) {
                    _cacheDao = new CacheDao_Impl(this);
                }
                return _cacheDao;
            }
        }
    }
}
