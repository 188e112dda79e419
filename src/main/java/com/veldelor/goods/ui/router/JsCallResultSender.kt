package com.veldelor.goods.ui.router

import eventbus.EventBus2

/**
 * Sends a result to the observers of a named bus channel (the pages listen on "weex_call").
 */
object JsCallResultSender {

    @JvmStatic
    fun sendResult(channel: String, data: Any?) {
        EventBus2.channel(channel).post(data)
    }
}
