/*
 * Opens a separate SQLite database for each user, named after the current user's id.
 * getUserDBHelper reads AppConfig.user on every call, builds a helper when the id differs from the
 * one last used, and closes the helper it replaces. A new file gets the tables listed in
 * TableConstant.TABLES.
 */
package com.veldelor.goods.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;

import java.sql.SQLException;

/**
 * 数据库操作管理类
 */
public class UserDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * 数据库名
     */
    private static final String DB_NAME = "user_%1$s.db";

    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 1;


    /**
     * 未登录用户id
     */
    private static final int defaultUserId = 0;

    /**
     * 记录当前登录用户的id
     */
    private static volatile long userId = defaultUserId;


    /**
     * 全局唯一的DBHelper对象
     */
    private static volatile UserDBHelper userDBHelper = null;

    //使用单例模式操作数据库。每个用户一个单独的数据库
    public static UserDBHelper getUserDBHelper() {
        // With no user set, the id is 0. The name is then user_0.db, while a user with id 42 gets
        // user_42.db.
        long uid = AppConfig.user == null ? 0 : AppConfig.user.getId();
        // The id is checked again inside the lock, so two threads seeing the same change build
        // only one helper.
        if (userDBHelper == null || userId != uid) {
            synchronized (UserDBHelper.class) {
                if (userDBHelper == null || userId != uid) {
                    // The new helper is published before the previous one is closed, so later
                    // callers get the new instance, while a caller still holding the previous one
                    // finds it closed.
                    UserDBHelper previous = userDBHelper;
                    String dbName = String.format(DB_NAME, uid);
                    userDBHelper = new UserDBHelper(AppApplication.getInstance(), dbName);
                    userId = uid;
                    if (previous != null) {
                        previous.close();
                    }
                }
            }
        }
        return userDBHelper;
    }

    private UserDBHelper(Context context, String databaseName) {
        super(context, databaseName, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Relies on the inherited connectionSource field rather than the parameter passed in.
        createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * 创建相关的表
     */
    private void createTables() {
        if (TableConstant.TABLES != null && TableConstant.TABLES.length > 0) {
            for (Class clz : TableConstant.TABLES) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, clz);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
