/*
 * Stores key-value strings in a Room database named cache_data, which is opened once when the
 * object is first used. Main-thread queries are allowed, so calls block the caller. Each write
 * stamps the row with the current user id (empty when logged out), the environment name and the
 * time.
 */
package com.veldelor.goods.app.db.cache

import android.text.TextUtils
import androidx.room.Room
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv

object CacheDataManager {
    private var env: String = "prod"
    private var database: CacheDatabase? = null
    private var dao: CacheDao? = null

    init {
        env = AppEnv.getEnvironmentName()
        initDatabase()
    }

    private fun initDatabase() {
        database = Room.databaseBuilder(
            AppApplication.getInstance().applicationContext,
            CacheDatabase::class.java,
            "cache_data"
        ).allowMainThreadQueries()
            .addCallback(dbconfig.DatabaseBuilderOption())
            .build() as CacheDatabase?
        dao = database?.cacheDao()
    }

    fun getValue(key: String): String {
        val data = dao?.getByKey(key)
        // A missing key reads as an empty string, the same as a stored empty value.
        return if (data != null) data.value else ""
    }

    fun putValue(key: String, value: String?) {
        // Reads first so that an existing row for the key is updated in place. Otherwise a new
        // CacheData2 is built.
        var data = dao?.getByKey(key)

        var v = value
        // Null and empty values are both stored as an empty string.
        if (TextUtils.isEmpty(v)) {
            v = ""
        }
        if (data != null) {
            data.value = v
        } else {
            data = CacheData2()
            data.key = key
            data.value = v
        }
        data.userId = if (AppConfig.isLoggedIn()) {
            AppConfig.getUser().id.toString()
        } else {
            ""
        }
        data.env = env
        data.timeOfOccurrence = System.currentTimeMillis()
        dao?.insert(data)
    }
}
