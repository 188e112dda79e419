/*
 * Posts the given result to the EventBus2 channel named by key, launching on the main dispatcher
 * so the post always runs on the UI thread.
 */
package com.veldelor.goods.ui.router

import com.veldelor.goods.base.bean.JsCallObserverData
import eventbus.EventBus2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object TheEndValueManager {
    fun sendResult(key: String, mJsCallObserverData: JsCallObserverData) {
        GlobalScope.launch(Dispatchers.Main) { EventBus2.get(key).post(mJsCallObserverData) }
    }
}
