/*
 * Lets Weex pages register named callbacks and a login-success callback, and relays events between
 * them and the app's event bus. add() stores callbacks by name and subscribes to the "weex_call"
 * channel once per module. Events on that channel go to the callback with the matching name.
 * post() hands script data to JsCallResultSender under the same "weex_call" key. Callbacks fire
 * through invokeAndKeepAlive, so one registration can be called many times. onActivityDestroy
 * drops every callback and unsubscribes both observers.
 */
package com.veldelor.goods.weex.modules

import android.util.Log
import app.util.GsonUtils
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.ui.router.JsCallResultSender
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import eventbus.EventBus2
import eventbus.EventObserver

class WXBusModule : WXModule() {
    companion object {
        const val singleInstance = false
        const val NAME = "listener"
    }

    /**
     * Callbacks keyed by the name given to add(); adding the same name again replaces the earlier
     * callback.
     */
    private val weexClass = HashMap<String, JSCallback>()
    private var loginSuccessCallback: JSCallback? = null
    /**
     * Set by the first add() so that the "weex_call" observer is attached only once per module
     * instance.
     */
    private var isRegJsCall = false

    @JSMethod(uiThread = true)
    fun addLoginSuccess(loginSuccessCallback: JSCallback?) {
        EventBus2.channel("loginSuccess").observe(mLoginSuccess)
        this.loginSuccessCallback = loginSuccessCallback
    }

    @JSMethod(uiThread = true)
    fun removeLoginSuccess() {
    }

    @JSMethod(uiThread = true)
    fun addLoginOut() {
    }

    @JSMethod(uiThread = true)
    fun removeLoginOut() {
    }

    @JSMethod(uiThread = true)
    fun add(name: String, callback: JSCallback) {
        Log.i("WXBusModule", "add:$name")
        if (!isRegJsCall) {
            isRegJsCall = true
            EventBus2.channel("weex_call").observe(mJWexxCall)
        }
        weexClass[name] = callback
    }

    @JSMethod(uiThread = true)
    fun remove(name: String) {
        Log.i("WXBusModule", "remove")
        weexClass.remove(name)
    }

    @JSMethod(uiThread = true)
    fun post(name: String, data: String?) {
        Log.i("WXBusModule", "post:$name")
        val eventData = JsCallObserverData(name, data)
        JsCallResultSender.sendResult("weex_call", eventData)
    }

    private val mLoginSuccess = EventObserver {
        loginSuccessCallback?.run {
            invokeAndKeepAlive(null)
        }
    }

    /**
     * Fires the callback registered under the event's name with the event's data.
     */
    private val mJWexxCall = EventObserver { data ->
        val eventData = data as JsCallObserverData
        Log.i("WXBusModule", "data:${GsonUtils.toJson(eventData)}")
        val callback = weexClass[eventData.name]
        callback?.run {
            invokeAndKeepAlive(eventData.data)
        } ?: let {
            // When no callback matches and the name is "open_new_web", the data is sent to every
            // registered callback instead.
            if (eventData.name == "open_new_web") {
                weexClass.entries.forEach {
                    it.value?.invokeAndKeepAlive(eventData.data)
                }
            }

        }
    }

    override fun onActivityDestroy() {
        weexClass.clear()
        EventBus2.channel("weex_call").removeObserver(mJWexxCall)
        EventBus2.channel("loginSuccess").removeObserver(mLoginSuccess)
        super.onActivityDestroy()
    }
}
