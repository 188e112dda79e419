/*
 * Runs suspend blocks on the IO or main dispatcher, with the coroutine scope chosen by how the
 * instance was obtained. For an AppCompatActivity, getInstance returns the ViewModelProvider-held
 * instance, whose viewModelScope is cancelled when that ViewModel is cleared. Otherwise it returns
 * a plain instance that launches in GlobalScope. Both launch methods read the flag set in
 * getInstance, so an instance built directly uses GlobalScope.
 */
package com.veldelor.goods.app.coms

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *
 * 说明：管理activity结束时结束协程
 *
 */
class ViewModelScopeManager : ViewModel() {

    private var isViewMode = false

    fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        if (isViewMode) {
            viewModelScope.launch(Dispatchers.IO) {
                block()
            }
        } else {
            // A GlobalScope job is tied to no lifecycle and runs until the block finishes.
            GlobalScope.launch(Dispatchers.IO) {
                block()
            }
        }
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        if (isViewMode) {
            viewModelScope.launch(Dispatchers.Main) {
                block()
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                block()
            }
        }
    }

    companion object {

        fun getInstance(mActivity: Activity?): ViewModelScopeManager {

            // A null Activity or a plain Activity takes the GlobalScope branch.
            if (mActivity != null && mActivity is AppCompatActivity) {
                val viewModel = ViewModelProvider(mActivity).get(ViewModelScopeManager::class.java)
                viewModel.isViewMode = true
                return viewModel
            } else {
                val manager = ViewModelScopeManager()
                manager.isViewMode = false
                return manager
            }

        }
    }

}
