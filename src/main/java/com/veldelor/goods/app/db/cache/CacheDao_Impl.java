package com.veldelor.goods.app.db.cache;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

/**
 * DAO over the cache_data table. Both methods are synchronous and return their results directly.
 */
public final class CacheDao_Impl implements CacheDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CacheData2> __insertAdapterOfCacheData;

    private final EntityDeletionOrUpdateAdapter<CacheData2> __deleteAdapterOfCacheData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

    public CacheDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfCacheData = new EntityInsertionAdapter<CacheData2>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT
                // id. For example, an entity with id 0 is added as a new row, while one with id 7
                // replaces row 7.
                return "INSERT OR REPLACE INTO `cache_data` (`id`,`key`,`value`,`user_id`,`env`,`time_of_occurrence`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final CacheData2 entity) {
                // id and time_of_occurrence have no null branch because both columns are NOT NULL.
                statement.bindLong(1, entity.id);
                if (entity.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.key);
                }
                if (entity.value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.value);
                }
                // user_id and env are named in the INSERT, so the schema DEFAULT '' never applies.
                // A null field is stored as NULL, not ''.
                if (entity.userId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.userId);
                }
                if (entity.env == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.env);
                }
                statement.bindLong(6, entity.timeOfOccurrence);
            }
        };
        this.__deleteAdapterOfCacheData = new EntityDeletionOrUpdateAdapter<CacheData2>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `cache_data` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final CacheData2 entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from cache_data where `key` =?";
                return _query;
            }
        };
    }

    /**
     * REPLACE conflicts only on id, because key has no unique constraint. Inserting the same key
     * twice with id 0 leaves two rows.
     */
    @Override
    public void insert(final CacheData2 cacheData) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // The finally block runs even if the insert throws.
        try {
            this.__insertAdapterOfCacheData.insert(cacheData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public CacheData2 getByKey(final String key) {
        // Comparing with = never matches NULL, so a null key finds nothing. Rows saved with a null
        // key cannot be read back here.
        final String _sql = "SELECT * FROM cache_data where `key` =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.__db.assertNotSuspendingTransaction();
        final RoomDatabase _db = this.__db;
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfEnv = CursorUtil.getColumnIndexOrThrow(_cursor, "env");
            final int _cursorIndexOfTimeOfOccurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "time_of_occurrence");
            final CacheData2 _result;
            // Only the first matching row is mapped. With duplicate keys and no ORDER BY, SQLite
            // decides which row comes first. Returns null when nothing matches.
            if (_cursor.moveToFirst()) {
                _result = new CacheData2();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _result.key = null;
                } else {
                    _result.key = _cursor.getString(_cursorIndexOfKey);
                }
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _result.value = null;
                } else {
                    _result.value = _cursor.getString(_cursorIndexOfValue);
                }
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
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and statement are released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This DAO uses no type converters.
     */
    public static List<Class<?>> getConverterClasses() {
        return Collections.emptyList();
    }
}
