/*
 * Keeps the search hot-key data in memory and mirrors it as JSON in CacheManager under
 * "search_data". A reader with no in-memory copy can then parse it from the cache.
 */
package com.veldelor.goods.app.coms

import android.text.TextUtils

import app.util.GsonUtils

import com.veldelor.goods.bean.SearchHotKeyBean
import com.veldelor.goods.cache.CacheManager

class SearchHotKeyManager private constructor() {

    companion object {

        private var mSearchHotKeyManager: SearchHotKeyManager? = null

        /**
         * Lazily creates the single instance on the first call and returns it afterwards.
         */
        fun instance() =
            mSearchHotKeyManager ?: SearchHotKeyManager().also { instance ->
                mSearchHotKeyManager = instance
            }

    }

    private var searchHotKeyBea: SearchHotKeyBean? = null

    /**
     * 内存中没有数据时从缓存中解析
     */
    fun getSearchHotKeyData(): SearchHotKeyBean? {
        // While the field is null, the cached JSON is parsed on each call and returned without
        // being stored in the field. An empty cache string gives null.
        return if (searchHotKeyBea == null) {
            val jsonStr = CacheManager.getInstance().getString("search_data")
            if (!TextUtils.isEmpty(jsonStr)) {
                GsonUtils.fromJson(jsonStr, SearchHotKeyBean::class.java)
            } else {
                searchHotKeyBea
            }
        } else {
            searchHotKeyBea
        }
    }

    fun setSearchHotKeyData(searchHotKeyBea: SearchHotKeyBean?) {
        this.searchHotKeyBea = searchHotKeyBea

        // Null is stored as an empty string, which getSearchHotKeyData treats as no data and
        // answers with null.
        if(searchHotKeyBea==null){
            CacheManager.getInstance().putString("search_data", "")
        }else{
            CacheManager.getInstance().putString("search_data", GsonUtils.toJson(searchHotKeyBea))
        }


    }

}
