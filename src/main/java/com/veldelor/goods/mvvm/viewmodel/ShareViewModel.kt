/*
 * Holds a lazily built DefaultApi and defines no methods or observable state.
 */
package com.veldelor.goods.mvvm.viewmodel

import app.api2.DefaultApi
import com.veldelor.goods.mvvm.api.AppBaseViewModel

@Suppress("MemberVisibilityCanBePrivate")
class ShareViewModel : AppBaseViewModel() {
    private val api by lazy {
        DefaultApi()
    }
}
