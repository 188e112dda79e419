/*
 * Stores typed records, popup image-search entries and historical image-search URLs, as JSON in
 * the change_cache_data Room database. Each record is stamped with the user id, the environment
 * and the time. Writers first delete rows whose JSON holds the same path or URL, then trim that
 * type by deleting the row dao.getEarliestByType returns, and finally insert. Readers query by
 * type and an optional start time. deleteByType, countByType and getLatestByType treat a null type
 * as nothing to do.
 */
package com.veldelor.goods.app.db.changeChche

import android.text.TextUtils
import android.util.Log
import androidx.room.Room
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.DevelopEnv
import com.veldelor.goods.ui.router.JsBridge
import app.util.GsonUtils

object ChangeCacheManager {
    private var env: String = "prod"
    private var database: ChangeCacheDatabase? = null
    private var dao: ChangeCacheDao? = null

    init {
        env = AppEnv.getEnvironmentName()
        initDatabase()
    }

    private fun initDatabase() {
        database = Room.databaseBuilder(
            AppApplication.getInstance().applicationContext,
            ChangeCacheDatabase::class.java,
            "change_cache_data"
        ).allowMainThreadQueries()
            .addCallback(dbconfig.DatabaseBuilderOption())
            .build() as ChangeCacheDatabase?
        dao = database?.getChangeCacheDao()
    }

    // App图搜结果弹窗图片
    // 1.清除所有历史图搜图片：deleteByType()
    // 2.添加删除指定的弹窗图片：addPopupImageSearch()
    // 3.判断是否含有此图片地址：hasPopupImage()
    fun addPopupImageSearch(localPath: String, networkUrl: String?) {
        //先移除历史相同地址
        removeOldPopupImage(localPath)

        // Content is JSON with localPath and networkUrl keys; removeOldPopupImage and
        // hasPopupImage read localPath back from it. A null networkUrl is stored as an empty
        // string.
        val map = HashMap<String, String>()

        map["localPath"] = localPath
        map["networkUrl"] = networkUrl ?: ""


        val changeCacheData = ChangeCacheData()
        changeCacheData.dataType = "popup_image_search"
        changeCacheData.dataContent = GsonUtils.toJson(map)
        changeCacheData.userId = if (AppConfig.isLoggedIn()) {
            AppConfig.getUser().id.toString()
        } else {
            ""
        }
        changeCacheData.env = env
        changeCacheData.timeOfOccurrence = System.currentTimeMillis()

        // Deletes the row getLatestByType returns until fewer than 20 popup rows remain, so there
        // are at most 20 after the insert.
        while (countByType(changeCacheData.dataType) >= 20) {
            val latest = getLatestByType(changeCacheData.dataType)
            latest?.let {
                dao?.delete(it)
            }
        }
        dao?.insert(changeCacheData)
    }

    /**
     * 移除历史相同地址的弹窗图
     */
    private fun removeOldPopupImage(localPath: String) {
        // Matches on the stored localPath only. Rows whose JSON can't be parsed or lacks the key
        // fall into the empty catch and are kept.
        val allSearches = queryByType("popup_image_search")

        if (null != allSearches) {
            for (item in allSearches) {
                val dataContent = item.dataContent
                if (!TextUtils.isEmpty(dataContent)) {
                    try {
                        val url = JsBridge.parseJson(dataContent).getString("localPath")
                        if (localPath == url) {
                            dao?.delete(item)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    /**
     * 判断是否含有此弹窗图片地址
     */
    fun hasPopupImage(localPath: String): Boolean {
        // Stops at the first row whose stored localPath equals the argument. Rows that can't be
        // parsed are ignored.
        val allSearches = queryByType("popup_image_search")

        if (null != allSearches) {
            for (item in allSearches) {
                val dataContent = item.dataContent
                if (!TextUtils.isEmpty(dataContent)) {
                    try {
                        val url = JsBridge.parseJson(dataContent).getString("localPath")
                        if (localPath == url) {
                            return true
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        return false
    }


    // 删除历史图搜
    // 1.指定历史某个图片地址删除：removeHistoricalUrl()
    // 2.清除所有历史图搜图片：clearHistoricalImageSearch()
    // 3.获取历史图搜图片：getHistoricalImageSearch()
    fun addHistoricalImageSearch(url: String?) {
        // Empty URLs add nothing, and neither do logged-in users, so this history only grows while
        // logged out.
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (AppConfig.isLoggedIn()) { //登录用户不添加
            return
        }

        //先移除历史相同地址
        removeHistoricalUrl(url)

        val map = HashMap<String, String>()
        // The non-null assertion holds because the emptiness check above has already returned for
        // null.
        map["url"] = url!!

        val changeCacheData = ChangeCacheData()
        changeCacheData.dataType = "historical_image_search"
        changeCacheData.dataContent = GsonUtils.toJson(map)
        changeCacheData.userId = if (AppConfig.isLoggedIn()) {
            AppConfig.getUser().id.toString()
        } else {
            ""
        }
        changeCacheData.env = env
        changeCacheData.timeOfOccurrence = System.currentTimeMillis()

        // Unlike the popup cap, this removes at most one row. For example, 100 rows become 99 and
        // then 100 after the insert.
        if (countByType(changeCacheData.dataType) >= 100) {
            val latest = getLatestByType(changeCacheData.dataType)
            latest?.let {
                dao?.delete(it)
            }
        }

        dao?.insert(changeCacheData)
    }

    /**
     * 移除历史相同地址
     */
    fun removeHistoricalUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Deletes every row whose stored url equals the argument, so duplicates are all removed.
        val allSearches = queryByType("historical_image_search")

        if (null != allSearches) {
            for (item in allSearches) {
                val dataContent = item.dataContent
                if (!TextUtils.isEmpty(dataContent)) {
                    try {
                        val savedUrl = JsBridge.parseJson(dataContent).getString("url")
                        if (url == savedUrl) {
                            dao?.delete(item)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    /**
     * 清除所有历史图搜
     */
    fun clearHistoricalImageSearch() {
        deleteByType("historical_image_search")
    }

    /**
     * 获取历史图搜图片
     */
    fun getHistoricalImageSearch(timeOfOccurrence: Long): MutableList<ChangeCacheData>? {
        // The list is logged twice in debug builds, once in queryByType and once here.
        val allSearches = queryByType("historical_image_search", timeOfOccurrence)

        if (AppEnv.instance.isDebug()) {
            Log.i("ChangeCacheDbManager", GsonUtils.toJson(allSearches))
        }
        return allSearches
    }

    /**
     * The default of 0 passes a start time of zero to getByTypeSince. A null type is passed to the
     * DAO unchanged, unlike the helpers below.
     */
    fun queryByType(
        dataType: String?,
        timeOfOccurrence: Long = 0
    ): MutableList<ChangeCacheData>? {
        val allSearches = dao?.getByTypeSince(dataType, timeOfOccurrence)

        if (AppEnv.instance.isDebug()) {
            Log.i("ChangeCacheDbManager", GsonUtils.toJson(allSearches))
        }
        return allSearches
    }

    //记录通用方法
    // deleteByType()
    // countByType()
    // queryByType()
    // getLatestByType()

    fun deleteByType(dataType: String?) {
        if (dataType != null) {
            dao?.deleteByType(dataType)
        }
    }

    fun countByType(dataType: String?): Int {
        var item = 0
        if (dataType != null) {
            // Returns 0 for a null type or when the DAO is missing.
            item = dao?.countByType(dataType) ?: 0
        }
        return item
    }

    /**
     * Returns the row from dao.getEarliestByType; both add methods delete this row to make room.
     */
    fun getLatestByType(dataType: String?): ChangeCacheData? {
        var item: ChangeCacheData? = null
        if (dataType != null) {
            item = dao?.getEarliestByType(dataType)
        }
        return item
    }
}
