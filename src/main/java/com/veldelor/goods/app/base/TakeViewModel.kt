/*
 * Runs suspend blocks on the IO or Main dispatcher and picks the coroutine scope by how the
 * instance was obtained. For an AppCompatActivity, getInstance returns the ViewModel that
 * ViewModelProvider shares for that activity, so its jobs run in viewModelScope and are cancelled
 * when that ViewModel is cleared. For any other Activity it builds a fresh, unregistered instance,
 * and that instance's jobs go to GlobalScope.
 */
package com.veldelor.goods.app.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TakeViewModel : ViewModel() {
    /**
     * Only getInstance sets this flag; a TakeViewModel built directly keeps false and launches
     * into GlobalScope.
     */
    private var isActivityHost = false

    companion object {
        fun getInstance(mActivity: Activity): TakeViewModel {
            if (mActivity is AppCompatActivity) {
                val vm = ViewModelProvider(mActivity)[TakeViewModel::class.java]
                vm.isActivityHost = true
                return vm
            } else {
                val vm = TakeViewModel()
                vm.isActivityHost = false
                return vm
            }
        }
    }

    fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        if (isActivityHost) {
            viewModelScope.launch(Dispatchers.IO, block = block)
        } else {
            GlobalScope.launch(Dispatchers.IO, block = block)
        }
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        if (isActivityHost) {
            viewModelScope.launch(Dispatchers.Main, block = block)
        } else {
            GlobalScope.launch(Dispatchers.Main, block = block)
        }
    }
}
