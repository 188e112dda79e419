package com.veldelor.goods.app.db.gaps;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO over the buried_point_data table, in the form Room's compiler gives. All methods are
 * synchronous.
 */
public final class BuriedPointDao_Impl implements BuriedPointDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BuriedPointEntity> __insertAdapterOfBuriedPoint;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByItemAndEnv;

    public BuriedPointDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfBuriedPoint = new EntityInsertionAdapter<BuriedPointEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets SQLite pick the id of a new row (id 0).
                return "INSERT OR REPLACE INTO `buried_point_data` (`id`,`item_id`,`content`,`time_of_occurrence`,`env`,`user_id`,`rest_submit_sum`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final BuriedPointEntity entity) {
                statement.bindLong(1, entity.id);
                bindText(statement, 2, entity.itemId);
                bindText(statement, 3, entity.content);
                statement.bindLong(4, entity.timeOfOccurrence);
                bindText(statement, 5, entity.env);
                bindText(statement, 6, entity.userId);
                statement.bindLong(7, entity.restSubmitSum);
            }
        };
        this.__preparedStmtOfDeleteByItemAndEnv = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM buried_point_data WHERE item_id = ? AND env = ?";
            }
        };
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void insert(final BuriedPointEntity buriedPoint) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfBuriedPoint.insert(buriedPoint);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByItemAndEnv(final String itemId, final String env) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByItemAndEnv.acquire();
        bindText(_stmt, 1, itemId);
        bindText(_stmt, 2, env);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByItemAndEnv.release(_stmt);
        }
    }

    @Override
    public List<BuriedPointEntity> getByEnv(final String env) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM buried_point_data WHERE env = ?", 1);
        if (env == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, env);
        }
        return queryList(_statement);
    }

    @Override
    public List<BuriedPointEntity> getByEnvWithLimit(final String env, final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM buried_point_data WHERE env = ? LIMIT ?", 2);
        if (env == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, env);
        }
        _statement.bindLong(2, limit);
        return queryList(_statement);
    }

    private List<BuriedPointEntity> queryList(final RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time_of_occurrence");
            final int _cursorIndexOfEnv = CursorUtil.getColumnIndexOrThrow(_cursor, "env");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRestSubmitSum = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_submit_sum");
            final List<BuriedPointEntity> _result = new ArrayList<BuriedPointEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BuriedPointEntity _item = new BuriedPointEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.itemId = _cursor.isNull(_cursorIndexOfItemId) ? null : _cursor.getString(_cursorIndexOfItemId);
                _item.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _item.timeOfOccurrence = _cursor.getLong(_cursorIndexOfTime);
                _item.env = _cursor.isNull(_cursorIndexOfEnv) ? null : _cursor.getString(_cursorIndexOfEnv);
                _item.userId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
                _item.restSubmitSum = _cursor.getInt(_cursorIndexOfRestSubmitSum);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countAll() {
        return queryCount(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM buried_point_data", 0));
    }

    @Override
    public int countByEnv(final String env) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM buried_point_data WHERE env = ?", 1);
        if (env == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, env);
        }
        return queryCount(_statement);
    }

    private int queryCount(final RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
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
