package com.veldelor.goods.app.db.changeChche;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChangeCacheDatabase_Impl extends ChangeCacheDatabase {
  // volatile, so threads on the unlocked fast path see a fully built DAO.
  private volatile ChangeCacheDao _changeCacheDao;

  @Override
  protected k_2 i(n_2 config) {
    final d0_2 _openCallback = new d0_2(config, new d0_2.a_2(1) {
      @Override
      public void createAllTables(j_2 _db) {
        // Column definitions must match onValidateSchema below, or validation fails on open.
        _db.l("CREATE TABLE IF NOT EXISTS `change_cache_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT DEFAULT '', `env` TEXT DEFAULT '', `time_of_occurrence` INTEGER NOT NULL, `data_type` TEXT, `data_content` TEXT)");
        _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash literal equals the first hash argument passed after the callback. Change both
        // together with the schema.
        _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eaeeab08ae5c478e566b5fa9bb289843')");
      }

      @Override
      public void dropAllTables(j_2 _db) {
        // Only the data table is dropped. room_master_table stays.
        _db.l("DROP TABLE IF EXISTS `change_cache_data`");
        if (ChangeCacheDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChangeCacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((b0_2.b_2) ChangeCacheDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(j_2 _db) {
        if (ChangeCacheDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChangeCacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((b0_2.b_2) ChangeCacheDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(j_2 _db) {
        ChangeCacheDatabase_Impl.this.a = _db;
        ChangeCacheDatabase_Impl.this.w(_db);
        if (ChangeCacheDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = ChangeCacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((b0_2.b_2) ChangeCacheDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(j_2 _db) {
        z0.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(j_2 _db) {
      }

      @Override
      protected d0_2.b_2 onValidateSchema(j_2 _db) {
        // Mirrors the CREATE TABLE above column for column. Edit both together.
        final HashMap<String, g_2.a_2> _columnsChangeCacheData = new HashMap<String, g_2.a_2>(6);
        _columnsChangeCacheData.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsChangeCacheData.put("user_id", new g_2.a_2("user_id", "TEXT", false, 0, "''", 1));
        _columnsChangeCacheData.put("env", new g_2.a_2("env", "TEXT", false, 0, "''", 1));
        _columnsChangeCacheData.put("time_of_occurrence", new g_2.a_2("time_of_occurrence", "INTEGER", true, 0, null, 1));
        _columnsChangeCacheData.put("data_type", new g_2.a_2("data_type", "TEXT", false, 0, null, 1));
        _columnsChangeCacheData.put("data_content", new g_2.a_2("data_content", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysChangeCacheData = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesChangeCacheData = new HashSet<g_2.d_2>(0);
        final g_2 _infoChangeCacheData = new g_2("change_cache_data", _columnsChangeCacheData, _foreignKeysChangeCacheData, _indicesChangeCacheData);
        final g_2 _existingChangeCacheData = g_2.a(_db, "change_cache_data");
        // A mismatch returns false with both schemas in the message.
        if (!_infoChangeCacheData.equals(_existingChangeCacheData)) {
          return new d0_2.b_2(false, "change_cache_data(com.veldelor.goods.app.db.changeChche.ChangeCacheData).\n"
                  + " Expected:\n" + _infoChangeCacheData + "\n"
                  + " Found:\n" + _existingChangeCacheData);
        }
        return new d0_2.b_2(true, null);
      }
    }, "eaeeab08ae5c478e566b5fa9bb289843", "8c149068e55dd810b129402b09a7c50f");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    return config.a.a(_sqliteConfig);
  }

  @Override
  public List<y0.b_2> k(
      Map<Class<? extends y0.a_2>, y0.a_2> autoMigrationSpecsMap) {
    // No auto-migrations are declared.
    return Arrays.asList(new y0.b_2[0]);
  }

  @Override
  public Set<Class<? extends y0.a_2>> p() {
    final HashSet<Class<? extends y0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends y0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected w_2 h() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new w_2(this, _shadowTablesMap, _viewTables, "change_cache_data");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    _result.put(ChangeCacheDao.class, ChangeCacheDao_Impl.getDependencies());
    return _result;
  }

  @Override
  ChangeCacheDao getChangeCacheDao() {
    // Double-checked locking keeps one ChangeCacheDao_Impl per database instance.
    if (_changeCacheDao != null) {
      return _changeCacheDao;
    } else {
      synchronized(this) {
        if(_changeCacheDao == null) {
          _changeCacheDao = new ChangeCacheDao_Impl(this);
        }
        return _changeCacheDao;
      }
    }
  }
}
