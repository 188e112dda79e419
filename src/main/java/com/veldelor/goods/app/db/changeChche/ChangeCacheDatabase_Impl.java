/*
 * Supplies the concrete Room database for change_cache_data. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates the version-1 schema and passes
 * create, open and destructive-migration events on to the registered callbacks. It then hands the
 * resulting configuration to the configured SQLite open-helper factory. Once the database is open,
 * the invalidation tracker watches change_cache_data. getChangeCacheDao lazily builds one shared
 * DAO bound to this database.
 */
package com.veldelor.goods.app.db.changeChche;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChangeCacheDatabase_Impl extends ChangeCacheDatabase {
  // Declared volatile so that the unlocked first read in getChangeCacheDao sees a fully built DAO
  // published by another thread.
  private volatile ChangeCacheDao _changeCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. The first hash string passed after the delegate is
    // the same value that createAllTables writes into room_master_table, and the open helper
    // compares the two.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The empty-string defaults apply only when an insert omits a column. The DAO insert
        // always supplies every column, so the object's field values, including nulls, are what
        // get stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `change_cache_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT DEFAULT '', `env` TEXT DEFAULT '', `time_of_occurrence` INTEGER NOT NULL, `data_type` TEXT, `data_content` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity beside the data table; this string must stay identical to
        // the identity passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eaeeab08ae5c478e566b5fa9bb289843')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped here; callbacks are then told that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `change_cache_data`");
        if (ChangeCacheDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChangeCacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) ChangeCacheDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ChangeCacheDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChangeCacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) ChangeCacheDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker initialized before user onOpen
        // callbacks run, so those callbacks see a usable database.
        ChangeCacheDatabase_Impl.this.mDatabase = _db;
        ChangeCacheDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ChangeCacheDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ChangeCacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) ChangeCacheDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This expected schema must match createAllTables exactly. Column type, NOT NULL flag,
        // primary-key position and default expression ("''") are each compared with what SQLite
        // reports for the existing table, and any difference fails the open with an Expected/Found
        // message.
        final HashMap<String, TableInfo.Column> _columnsChangeCacheData = new HashMap<String, TableInfo.Column>(6);
        _columnsChangeCacheData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChangeCacheData.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, "''", 1));
        _columnsChangeCacheData.put("env", new TableInfo.Column("env", "TEXT", false, 0, "''", 1));
        _columnsChangeCacheData.put("time_of_occurrence", new TableInfo.Column("time_of_occurrence", "INTEGER", true, 0, null, 1));
        _columnsChangeCacheData.put("data_type", new TableInfo.Column("data_type", "TEXT", false, 0, null, 1));
        _columnsChangeCacheData.put("data_content", new TableInfo.Column("data_content", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChangeCacheData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChangeCacheData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChangeCacheData = new TableInfo("change_cache_data", _columnsChangeCacheData, _foreignKeysChangeCacheData, _indicesChangeCacheData);
        final TableInfo _existingChangeCacheData = TableInfo.read(_db, "change_cache_data");
        if (!_infoChangeCacheData.equals(_existingChangeCacheData)) {
          return new RoomOpenHelper.ValidationResult(false, "change_cache_data(com.veldelor.goods.app.db.changeChche.ChangeCacheData).\n"
                  + " Expected:\n" + _infoChangeCacheData + "\n"
                  + " Found:\n" + _existingChangeCacheData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eaeeab08ae5c478e566b5fa9bb289843", "8c149068e55dd810b129402b09a7c50f");
    // Builds the helper configuration from the database name and the callback above, then defers
    // to whichever factory the Room configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, which matches the empty set of required specs below.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `change_cache_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction has ended so that WAL pages are written back.
      // VACUUM cannot run inside a transaction, hence the inTransaction check, and it shrinks the
      // file after the delete.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only change_cache_data is tracked; no shadow tables or views exist to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "change_cache_data");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    _result.put(ChangeCacheDao.class, ChangeCacheDao_Impl.getDependencies());
    return _result;
  }

  @Override
  ChangeCacheDao getChangeCacheDao() {
    // Double-checked lazy initialization: the first check skips the lock once the DAO exists, and
    // the second check inside the lock ensures one DAO per database instance.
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
