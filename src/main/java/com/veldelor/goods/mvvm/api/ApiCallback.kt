package com.veldelor.goods.mvvm.api

/**
 * The view models' result callback under the name some callers use.
 */
typealias ApiCallback<T> = ResultCallback<T>
