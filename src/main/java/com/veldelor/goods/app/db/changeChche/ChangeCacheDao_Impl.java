/*
 * Implements ChangeCacheDao on Room's SQLite wrapper for the change_cache_data table. Each write
 * (insert, delete by id, delete by type) runs inside its own transaction on the shared
 * RoomDatabase. Entity reads acquire a pooled RoomSQLiteQuery, bind the data type, map cursor
 * columns by name into new ChangeCacheData objects, and then close the cursor and release the
 * query. The three statement holders are built once in the constructor and reused by every later
 * call.
 */
package com.veldelor.goods.app.db.changeChche;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChangeCacheDao_Impl implements ChangeCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChangeCacheData> __insertionAdapterOfChangeCacheData;

  private final EntityDeletionOrUpdateAdapter<ChangeCacheData> __deletionAdapterOfChangeCacheData;

  // Reused for every deleteByType call, so each acquire must be paired with a release, or later
  // callers cannot get the statement back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  public ChangeCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChangeCacheData = new EntityInsertionAdapter<ChangeCacheData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id; an
        // object with id 5 instead replaces any existing row 5 through OR REPLACE.
        return "INSERT OR REPLACE INTO `change_cache_data` (`id`,`user_id`,`env`,`time_of_occurrence`,`data_type`,`data_content`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChangeCacheData value) {
        // The bind order must follow the column list in createQuery: 1 id, 2 user_id, 3 env, 4
        // time_of_occurrence, 5 data_type, 6 data_content. A null string is bound as SQL NULL, not
        // skipped, so the column stores NULL rather than its table default.
        stmt.bindLong(1, value.id);
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.env == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.env);
        }
        stmt.bindLong(4, value.timeOfOccurrence);
        if (value.dataType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dataType);
        }
        if (value.dataContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.dataContent);
        }
      }
    };
    this.__deletionAdapterOfChangeCacheData = new EntityDeletionOrUpdateAdapter<ChangeCacheData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by primary key alone; insert never stores id 0, so deleting an object
        // whose id is still 0 removes nothing.
        return "DELETE FROM `change_cache_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChangeCacheData value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null type binds NULL, and `= NULL` is never true in SQL, so a null argument deletes no
        // rows; the same holds for the read queries below.
        return "delete from change_cache_data where `data_type` =?";
      }
    };
  }

  @Override
  public void insert(ChangeCacheData userInfo) {
    // Room throws here if the calling thread is inside a suspending transaction; every method in
    // this class makes the same check before touching the database.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChangeCacheData.insert(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChangeCacheData getEarliestByType(String dataType) {
    // Sorting ascending with LIMIT 1 returns the row with the smallest time_of_occurrence; the
    // query sets no order between rows with equal timestamps.
    final String _sql = "SELECT * FROM change_cache_data WHERE data_type = ? ORDER BY time_of_occurrence ASC LIMIT 1";
    // The query object comes from a shared pool and is released in the finally block; 1 is the
    // number of bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (dataType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, dataType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by column name once, before any row is read, and the lookup throws
      // if the table lacks the column, so renaming a column means updating these strings.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfEnv = CursorUtil.getColumnIndexOrThrow(_cursor, "env");
      final int _cursorIndexOfTimeOfOccurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "time_of_occurrence");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
      final int _cursorIndexOfDataContent = CursorUtil.getColumnIndexOrThrow(_cursor, "data_content");
      final ChangeCacheData _result;
      // With no matching row the result is null, not an empty object, so callers must check for
      // null.
      if (_cursor.moveToFirst()) {
        _result = new ChangeCacheData();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfEnv)) {
          _result.env = null;
        } else {
          _result.env = _cursor.getString(_cursorIndexOfEnv);
        }
        _result.timeOfOccurrence = _cursor.getLong(_cursorIndexOfTimeOfOccurrence);
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _result.dataType = null;
        } else {
          _result.dataType = _cursor.getString(_cursorIndexOfDataType);
        }
        if (_cursor.isNull(_cursorIndexOfDataContent)) {
          _result.dataContent = null;
        } else {
          _result.dataContent = _cursor.getString(_cursorIndexOfDataContent);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChangeCacheData> getByTypeSince(String dataType, long timeOfOccurrence) {
    // The comparison is strictly greater-than. For example, a call with 1000 against rows at 1000
    // and 1500 returns only the 1500 row, and results come newest first.
    final String _sql = "SELECT * FROM change_cache_data WHERE data_type = ? AND time_of_occurrence > ? ORDER BY time_of_occurrence DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (dataType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, dataType);
    }
    _statement.bindLong(2, timeOfOccurrence);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfEnv = CursorUtil.getColumnIndexOrThrow(_cursor, "env");
      final int _cursorIndexOfTimeOfOccurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "time_of_occurrence");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
      final int _cursorIndexOfDataContent = CursorUtil.getColumnIndexOrThrow(_cursor, "data_content");
      // The list is presized from the cursor's row count; with no match an empty list is returned,
      // never null.
      final List<ChangeCacheData> _result = new ArrayList<ChangeCacheData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChangeCacheData _item;
        _item = new ChangeCacheData();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfEnv)) {
          _item.env = null;
        } else {
          _item.env = _cursor.getString(_cursorIndexOfEnv);
        }
        _item.timeOfOccurrence = _cursor.getLong(_cursorIndexOfTimeOfOccurrence);
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _item.dataType = null;
        } else {
          _item.dataType = _cursor.getString(_cursorIndexOfDataType);
        }
        if (_cursor.isNull(_cursorIndexOfDataContent)) {
          _item.dataContent = null;
        } else {
          _item.dataContent = _cursor.getString(_cursorIndexOfDataContent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByType(String dataType) {
    final String _sql = "SELECT COUNT(*) FROM change_cache_data WHERE data_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (dataType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, dataType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) always produces one row, so the else branch returning 0 only guards an empty
        // cursor.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByType(String dataType) {
    __db.assertNotSuspendingTransaction();
    // The reused statement is bound before the transaction begins and is handed back in finally,
    // after endTransaction, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    if (dataType == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, dataType);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public void delete(ChangeCacheData changeCacheData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id of the argument is bound, so its other fields play no part; deleting a row
      // that no longer exists changes nothing and raises no error.
      __deletionAdapterOfChangeCacheData.handle(changeCacheData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because this DAO needs no type converters; the database reports this
  // list in getRequiredTypeConverters.
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
