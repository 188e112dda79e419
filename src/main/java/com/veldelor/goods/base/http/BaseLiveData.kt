package com.veldelor.goods.base.http

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The LiveData type BaseViewModel reports errors and exceptions through; observers use it as a
 * plain MutableLiveData, or through observeEvent to receive only the values set after they
 * started observing.
 */
open class BaseLiveData<T> : MutableLiveData<T>() {

    private var setCount = 0

    override fun setValue(value: T?) {
        setCount++
        super.setValue(value)
    }

    /** Like observe, but a value already held when this is called is not delivered. */
    fun observeEvent(owner: LifecycleOwner, observer: Observer<in T>) {
        val countAtStart = setCount
        observe(owner) { value ->
            if (setCount > countAtStart) observer.onChanged(value)
        }
    }
}
