/*
 * Declares a single callback that receives a package name reported as not installed.
 */
package com.veldelor.goods.pay

interface OnPlayStatusLinsener {
    fun onNotInstall(packageName: String)
}
