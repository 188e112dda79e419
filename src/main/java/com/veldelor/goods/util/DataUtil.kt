package com.veldelor.goods.util

/**
 * Null-safe size checks for lists, and the pass-through of a response's data part.
 */
object DataUtil {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun getSize(collection: Collection<*>?): Int = collection?.size ?: 0

    /** Hands on a response's data typed as the caller expects; null stays null. */
    fun <T> convert(data: T?): T? = data
}
