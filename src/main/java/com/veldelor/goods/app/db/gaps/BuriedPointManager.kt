/*
 * Queues tracking events in the buried_point_data Room database. saveBuriedPoint stores the
 * content under a generated itemId, and the caller later passes that id to deleteBuriedPoint.
 * Reads, deletes and envCount cover only rows of the current environment, while totalCount counts
 * every row. The database opens on first use of the object, with main-thread queries allowed.
 */
package com.veldelor.goods.app.db.gaps

import android.util.Log
import androidx.room.Room
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.DevelopEnv
import com.veldelor.goods.util.DigestUtils
import app.util.GsonUtils
import java.util.UUID

object BuriedPointManager {
    private var env: String = "prod"
    private var database: BuriedPointDatabase? = null
    private var dao: BuriedPointDao? = null

    init {
        env = AppEnv.getEnvironmentName()
        initDatabase()
    }

    private fun initDatabase() {
        database = Room.databaseBuilder(
            AppApplication.getInstance().applicationContext,
            BuriedPointDatabase::class.java,
            "buried_point_data"
        ).allowMainThreadQueries()
            .addCallback(dbconfig.DatabaseBuilderOption())
            .build() as BuriedPointDatabase?
        dao = database?.getBuriedPointDao()
    }

    /**
     * 保存埋点数据
     *
     * @param bpContent 埋点内容
     * @return 数据流水号，通过它删除此条数据
     */
    fun saveBuriedPoint(bpContent: String): String {
        // The id is a digest of the current time plus a random UUID, so two saves in the same
        // millisecond still get different ids.
        val itemId = DigestUtils.digest(System.currentTimeMillis().toString() + UUID.randomUUID().toString())
        val buriedPoint = BuriedPointEntity()
        buriedPoint.content = bpContent
        buriedPoint.timeOfOccurrence = System.currentTimeMillis()
        buriedPoint.env = env
        buriedPoint.userId = if (AppConfig.isLoggedIn()) {
            AppConfig.getUser().id.toString()
        } else {
            ""
        }
        buriedPoint.itemId = itemId
        // Each new row starts with restSubmitSum at 0.
        buriedPoint.restSubmitSum = 0
        if (AppEnv.isDebug()) {
            Log.i("BuriedPointDbManager", "插入内容:" + GsonUtils.toJson(buriedPoint))
        }
        dao?.insert(buriedPoint)
        return itemId
    }

    /**
     * 关闭数据源
     */
    fun closeDatabase() {
        // database and dao stay assigned after closing, and init runs only once, so nothing here
        // reopens the database.
        if (database != null) {
            database!!.close()
        }
    }

    /**
     * 删除
     *
     * @param itemId 数据流水号
     */
    fun deleteBuriedPoint(itemId: String) {
        // Deletes by itemId and the current environment, so a row saved under another environment
        // stays.
        dao?.deleteByItemAndEnv(itemId, env)
        if (AppEnv.isDebug()) {
            Log.i("BuriedPointDbManager", "删除成功itemId:$itemId")
        }
    }

    /**
     * 获取所有埋点数据
     */
    val allBuriedPoints: MutableList<BuriedPointEntity>?
        get() {
            // Returns only rows whose environment matches the one read at init.
            val all = dao?.getByEnv(env)
            if (AppEnv.isDebug()) {
                Log.i("BuriedPointDbManager", "所有埋点数据:" + GsonUtils.toJson(all))
            }
            return all
        }

    /**
     * 获取指定数量的埋点数据
     */
    fun getBuriedPoints(sumLimit: Int): MutableList<BuriedPointEntity>? {
        // Returns at most sumLimit rows of the current environment; the DAO query decides which
        // rows.
        val some = dao?.getByEnvWithLimit(env, sumLimit)
        if (AppEnv.isDebug()) {
            Log.i("BuriedPointDbManager", "获取指定数量$sumLimit:" + GsonUtils.toJson(some))
        }
        return some
    }

    /**
     * 获取所有的埋点数量
     */
    val totalCount: Int
        get() = dao?.countAll() ?: 0

    /**
     * 获取对应环境存储的埋点数量
     */
    val envCount: Int
        get() = dao?.countByEnv(env) ?: 0
}
