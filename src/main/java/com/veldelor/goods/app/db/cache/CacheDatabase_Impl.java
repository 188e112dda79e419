package com.veldelor.goods.app.db.cache;

import androidx.room.b0_2;
import androidx.room.d0_2;
import androidx.room.n_2;
import androidx.room.w_2;

import b1.j_2;
import b1.k_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import z0.g_2;

/**
 * Creates the cache_data schema, checks it when the database opens, and hands out one shared
 * CacheDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDatabase_Impl extends CacheDatabase {
    private volatile CacheDao _cacheDao;

    @Override
    protected k_2 i(final n_2 config) {
        final d0_2 _openCallback = new d0_2(config, new d0_2.a_2(1) {
            @Override
            public void createAllTables(final j_2 db) {
                // This CREATE statement, the column map in onValidateSchema and the binds in
                // CacheDao_Impl must change together.
                db.l("CREATE TABLE IF NOT EXISTS `cache_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `user_id` TEXT DEFAULT '', `env` TEXT DEFAULT '', `time_of_occurrence` INTEGER NOT NULL)");
                db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here must equal the first hash passed to the open
                // callback below. Changing only one of them makes the two disagree.
                db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8454b737fb7541952c64ef63637bf3c')");
            }

            @Override
            public void dropAllTables(final j_2 db) {
                db.l("DROP TABLE IF EXISTS `cache_data`");
                if (CacheDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.h.get(_i).b(db);
                    }
                }
            }

            @Override
            protected void onCreate(final j_2 db) {
                if (CacheDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.h.get(_i).a(db);
                    }
                }
            }

            @Override
            public void onOpen(final j_2 db) {
                CacheDatabase_Impl.this.a = db;
                CacheDatabase_Impl.this.w(db);
                if (CacheDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.h.get(_i).c(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final j_2 db) {
                z0.c_2.a(db);
            }

            @Override
            public void onPostMigrate(final j_2 db) {
            }

            @Override
            protected d0_2.b_2 onValidateSchema(final j_2 db) {
                // Each entry must mirror the CREATE statement, including the '' defaults on
                // user_id and env. Any difference fails validation.
                final HashMap<String, g_2.a_2> _columnsCacheData = new HashMap<String, g_2.a_2>(6);
                _columnsCacheData.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsCacheData.put("key", new g_2.a_2("key", "TEXT", false, 0, null, 1));
                _columnsCacheData.put("value", new g_2.a_2("value", "TEXT", false, 0, null, 1));
                _columnsCacheData.put("user_id", new g_2.a_2("user_id", "TEXT", false, 0, "''", 1));
                _columnsCacheData.put("env", new g_2.a_2("env", "TEXT", false, 0, "''", 1));
                _columnsCacheData.put("time_of_occurrence", new g_2.a_2("time_of_occurrence", "INTEGER", true, 0, null, 1));
                final HashSet<g_2.b_2> _foreignKeysCacheData = new HashSet<g_2.b_2>(0);
                final HashSet<g_2.d_2> _indicesCacheData = new HashSet<g_2.d_2>(0);
                final g_2 _infoCacheData = new g_2("cache_data", _columnsCacheData, _foreignKeysCacheData, _indicesCacheData);
                final g_2 _existingCacheData = g_2.a(db, "cache_data");
                // On a mismatch it returns failure, with both the expected and the found schema in
                // the message.
                if (!_infoCacheData.equals(_existingCacheData)) {
                    return new d0_2.b_2(false, "cache_data(com.veldelor.goods.app.db.cache.CacheData).\n"
                            + " Expected:\n" + _infoCacheData + "\n"
                            + " Found:\n" + _existingCacheData);
                }
                return new d0_2.b_2(true, null);
            }
        }, "f8454b737fb7541952c64ef63637bf3c", "5dec9eda578108e733a3ec86daf87c65");
        final k_2.b_2 _sqliteConfig = k_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
        final k_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected w_2 h() {
        // Both maps are empty: there are no shadow tables or views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new w_2(this, _shadowTablesMap, _viewTables, "cache_data");
    }

    // Registers CacheDao with an empty converter list.
    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CacheDao.class, CacheDao_Impl.getConverterClasses());
        return _typeConvertersMap;
    }

    // No auto-migration specs are required.
    @Override
    public Set<Class<? extends y0.a_2>> p() {
        final HashSet<Class<? extends y0.a_2>> _requiredAutoMigrationSpecsSet = new HashSet<Class<? extends y0.a_2>>();
        return _requiredAutoMigrationSpecsSet;
    }

    // No auto-migrations are defined.
    @Override
    public List<y0.b_2> k(
            final Map<Class<? extends y0.a_2>, y0.a_2> autoMigrationSpecsMap) {
        final List<y0.b_2> _autoMigrationList = Arrays.asList(new y0.b_2[0]);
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
