package com.veldelor.goods.base.http

import androidx.lifecycle.MutableLiveData

/**
 * The LiveData type BaseViewModel reports errors and exceptions through; observers use it as a
 * plain MutableLiveData.
 */
open class BaseLiveData<T> : MutableLiveData<T>()
