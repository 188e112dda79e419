/*
 * Callback contract reporting, per package type, whether offline caching succeeded or failed.
 */
package com.veldelor.goods.app.worktask

interface OfflineCacheListener {

    fun onSucceed(packageType: String)

    fun onFailed(packageType: String, msg: String)
}
