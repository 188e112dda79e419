/*
 * Holds a mutable list of offline package keys, seeded with one entry.
 */
package com.veldelor.goods.app.base

object OfflinePackageKeys {
    val packageKeys: ArrayList<String>

    init {
        packageKeys = ArrayList()
        packageKeys.add("wv")
    }
}
