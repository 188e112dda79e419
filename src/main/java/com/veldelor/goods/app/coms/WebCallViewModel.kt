/*
 * Receives JsCallObserverData posted on the "js_call" EventBus2 channel and passes its data to the
 * OnWebCall registered under the matching name. Each instance subscribes in init and unsubscribes
 * in onCleared. When obtained for an AppCompatActivity, it also observes that activity's
 * lifecycle, so onDestroy empties the callbacks and releases the activity.
 */
package com.veldelor.goods.app.coms

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.veldelor.goods.base.bean.JsCallObserverData

import eventbus.EventBus2
import eventbus.EventObserver

/**
 * 刷新H5里的逻辑
 *
 */
class WebCallViewModel : ViewModel(), EventObserver, DefaultLifecycleObserver {

    private var isViewMode = false

    @SuppressLint("StaticFieldLeak")
    private var mActivity: AppCompatActivity? = null

    /**
     * Keyed by name, so adding an existing key replaces the earlier callback and each name holds
     * one callback.
     */
    private val callList = hashMapOf<String, OnWebCall>()

    /**
     * 添加监听
     *
     * @param resultKey 监听的key
     * @param call      回调
     */
    fun addWebCall(resultKey: String = "", call: OnWebCall?) {
        // Empty keys and null callbacks are ignored silently.
        if (TextUtils.isEmpty(resultKey) || call == null) return

        callList[resultKey] = call
    }

    init {
        initData()
    }

    fun initData() {
        EventBus2.get("js_call").observe(this)
    }


    fun initLifecycleObserver() {
        // Only an instance made through getInstance with an AppCompatActivity passes this check,
        // so a directly built instance observes no lifecycle.
        if (isViewMode) {
            if (mActivity != null) {
                val lifecycle = mActivity?.lifecycle
                lifecycle?.addObserver(this)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)


        // After this, update finds no callbacks until addWebCall runs again, while the bus
        // subscription stays until onCleared.
        callList.clear()

        mActivity = null
    }

    override fun onCleared() {
        super.onCleared()
        EventBus2.get("js_call").removeObserver(this)
    }


    override fun update(value: Any?) {
        if (value is JsCallObserverData) {
            //获取到值
            val cal = value
            val name = cal.name
            // Posts whose name has no registered callback are dropped.
            if (callList.containsKey(name)) {
                val webCall = callList[name]
                webCall?.onWebCall(cal.data ?: "")
                // onWebCall always gets the data, empty when null; this call runs only for
                // non-empty data other than "{}".
                if (!TextUtils.isEmpty(cal.data) && !cal.data.equals("{}") && webCall != null) {
                    webCall.onWebResultNotNullCall(cal.data!!)
                }
            }
        }
    }

    companion object {
        fun getInstance(mActivity: Context?): WebCallViewModel {
            return if (mActivity != null && mActivity is AppCompatActivity) {
                // ViewModelProvider returns the same instance for the same activity, so callbacks
                // added by earlier callers are kept. Adding the same lifecycle observer again has
                // no effect.
                val viewModel =
                    ViewModelProvider(mActivity).get(WebCallViewModel::class.java)
                viewModel.isViewMode = true
                viewModel.mActivity = mActivity
                viewModel.initLifecycleObserver()
                viewModel
            } else {
                val viewModel = WebCallViewModel()
                viewModel.isViewMode = false
                viewModel
            }
        }
    }
}
