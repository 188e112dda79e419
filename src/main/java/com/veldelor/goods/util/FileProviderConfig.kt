/*
 * Builds an authority string by appending ".apkFileProvider" to the running app's package name,
 * recomputed on each read.
 */
package com.veldelor.goods.util

import com.veldelor.goods.app.AppApplication

object FileProviderConfig {

    val apkFileProviderAuthority: String
        get() {
            val context = AppApplication.getInstance()
            return context.packageName + ".apkFileProvider"
        }
}
