/*
 * Supplies the AppConfigApi that the view model's calls go through.
 */
package com.veldelor.goods.mvvm.viewmodel

import app.api2.AppConfigApi

internal object ServiceProvider : () -> AppConfigApi {

    /**
     * Builds a new instance on each call and caches nothing.
     */
    override fun invoke() = AppConfigApi()
}
