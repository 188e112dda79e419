/*
 * Callback contract for the outcome of one package download, keyed by package type.
 */
package com.veldelor.goods.app.worktask

interface PackageDownloadListener {

    fun onSucceed(packageType: String)

    fun onFailed(packageType: String, msg: String)
}
