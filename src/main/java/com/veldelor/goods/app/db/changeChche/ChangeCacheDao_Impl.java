package com.veldelor.goods.app.db.changeChche;

import android.database.Cursor;

import androidx.room.b0_2;
import androidx.room.e0_2;
import androidx.room.i0_2;
import androidx.room.p_2;
import androidx.room.q_2;

import b1.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import z0.b_2;
import z0.c_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChangeCacheDao_Impl implements ChangeCacheDao {
  private final b0_2 __db;

  private final q_2<ChangeCacheData> __insertionAdapterOfChangeCacheData;

  private final p_2<ChangeCacheData> __deletionAdapterOfChangeCacheData;

  private final i0_2 __preparedStmtOfDeleteByType;

  public ChangeCacheDao_Impl(b0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfChangeCacheData = new q_2<ChangeCacheData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns id 0 into NULL, so AUTOINCREMENT assigns a fresh id. Any other id replaces
        // the row with that id. Every column is bound, so the table's '' defaults never apply
        // here, and env is stored as "prod" unless changed.
        return "INSERT OR REPLACE INTO `change_cache_data` (`id`,`user_id`,`env`,`time_of_occurrence`,`data_type`,`data_content`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(n_2 stmt, ChangeCacheData value) {
        stmt.a0(1, value.id);
        // A null Java string is stored as SQL NULL, not as the column default.
        if (value.userId == null) {
          stmt.j0(2);
        } else {
          stmt.N(2, value.userId);
        }
        if (value.env == null) {
          stmt.j0(3);
        } else {
          stmt.N(3, value.env);
        }
        stmt.a0(4, value.timeOfOccurrence);
        if (value.dataType == null) {
          stmt.j0(5);
        } else {
          stmt.N(5, value.dataType);
        }
        if (value.dataContent == null) {
          stmt.j0(6);
        } else {
          stmt.N(6, value.dataContent);
        }
      }
    };
    this.__deletionAdapterOfChangeCacheData = new p_2<ChangeCacheData>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched. Other fields of the passed object are ignored.
        return "DELETE FROM `change_cache_data` WHERE `id` = ?";
      }

      @Override
      public void bind(n_2 stmt, ChangeCacheData value) {
        stmt.a0(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteByType = new i0_2(__db) {
      @Override
      public String createQuery() {
        return "delete from change_cache_data where `data_type` =?";
      }
    };
  }

  @Override
  public void insert(ChangeCacheData userInfo) {
    __db.d();
    __db.e();
    // D() is reached only when the insert did not throw. j() runs either way.
    try {
      __insertionAdapterOfChangeCacheData.insert(userInfo);
      __db.D();
    } finally {
      __db.j();
    }
  }

  @Override
  public ChangeCacheData getEarliestByType(String dataType) {
    // Rows with equal timestamps come back in no fixed order, so among ties the "earliest" row is
    // arbitrary.
    final String _sql = "SELECT * FROM change_cache_data WHERE data_type = ? ORDER BY time_of_occurrence ASC LIMIT 1";
    final e0_2 _statement = e0_2.c(_sql, 1);
    // Binding NULL makes data_type = ? never true, so a null type yields null here.
    if (dataType == null) {
      _statement.j0(1);
    } else {
      _statement.N(1, dataType);
    }
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfUserId = b_2.e(_cursor, "user_id");
      final int _cursorIndexOfEnv = b_2.e(_cursor, "env");
      final int _cursorIndexOfTimeOfOccurrence = b_2.e(_cursor, "time_of_occurrence");
      final int _cursorIndexOfDataType = b_2.e(_cursor, "data_type");
      final int _cursorIndexOfDataContent = b_2.e(_cursor, "data_content");
      final ChangeCacheData _result;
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
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are released even if reading a column throws.
      _cursor.close();
      _statement.g();
    }
  }

  @Override
  public List<ChangeCacheData> getByTypeSince(String dataType, long timeOfOccurrence) {
    // Strictly after: a row stamped exactly timeOfOccurrence is excluded. Newest first, and an
    // empty list when nothing matches.
    final String _sql = "SELECT * FROM change_cache_data WHERE data_type = ? AND time_of_occurrence > ? ORDER BY time_of_occurrence DESC";
    final e0_2 _statement = e0_2.c(_sql, 2);
    if (dataType == null) {
      _statement.j0(1);
    } else {
      _statement.N(1, dataType);
    }
    _statement.a0(2, timeOfOccurrence);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfUserId = b_2.e(_cursor, "user_id");
      final int _cursorIndexOfEnv = b_2.e(_cursor, "env");
      final int _cursorIndexOfTimeOfOccurrence = b_2.e(_cursor, "time_of_occurrence");
      final int _cursorIndexOfDataType = b_2.e(_cursor, "data_type");
      final int _cursorIndexOfDataContent = b_2.e(_cursor, "data_content");
      // Capacity is the row count, so the list never has to grow.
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
      _statement.g();
    }
  }

  @Override
  public int countByType(String dataType) {
    final String _sql = "SELECT COUNT(*) FROM change_cache_data WHERE data_type = ?";
    final e0_2 _statement = e0_2.c(_sql, 1);
    if (dataType == null) {
      _statement.j0(1);
    } else {
      _statement.N(1, dataType);
    }
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) always yields one row. The 0 branch only guards an empty cursor.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.g();
    }
  }

  @Override
  public void deleteByType(String dataType) {
    __db.d();
    // The shared statement is acquired here and released in the finally block, after the
    // surrounding block ends.
    final n_2 _stmt = __preparedStmtOfDeleteByType.acquire();
    if (dataType == null) {
      _stmt.j0(1);
    } else {
      _stmt.N(1, dataType);
    }
    __db.e();
    try {
      _stmt.n();
      __db.D();
    } finally {
      __db.j();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public void delete(ChangeCacheData changeCacheData) {
    __db.d();
    __db.e();
    try {
      // An object with id 0 matches no row, since insert never stores id 0.
      __deletionAdapterOfChangeCacheData.handle(changeCacheData);
      __db.D();
    } finally {
      __db.j();
    }
  }

  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
