/*
 * Caches strings by key in one shared map of soft references; a missing or garbage-collected entry
 * reads back as an empty string.
 */
package com.veldelor.goods.app.base

import java.lang.ref.SoftReference
import java.util.HashMap

/**
 * 用来缓存对象
 */
object AppStorage {

    private val cache = HashMap<String, SoftReference<String>>()

    fun getCachedText(key: String): String {
        if (cache.containsKey(key)) {
            val text = cache[key]?.get()
            if (text != null) return text
        }
        return ""
    }

    fun putCachedText(key: String, value: String?) {
        cache[key] = SoftReference<String>(value)
    }
}
