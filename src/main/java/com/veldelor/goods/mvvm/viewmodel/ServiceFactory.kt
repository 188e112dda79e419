/*
 * A function object that builds a new LiveApi on every invoke.
 */
package com.veldelor.goods.mvvm.viewmodel

import app.api2.LiveApi

internal object ServiceFactory : () -> LiveApi {
    override fun invoke(): LiveApi {
        return LiveApi()
    }
}
