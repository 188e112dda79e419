/*
 * Declares what a page handler supplies to the bridge: whether the page is displayed, an
 * observation-mode switch, registering and removing JavaScript functions by name, and handling one
 * incoming message, which may throw JSONException.
 */
package com.veldelor.goods.ui.router

import com.veldelor.goods.bean.JsCalLAndroidMsg
import org.json.JSONException
import wendu.dsbridge.CompletionHandler

interface JsBridgeHandler
{
    fun onPageIsDisplay(): Boolean

    fun setObservationMode(enable: Boolean)

    fun onRegCallJs(funName: String, completionHandler: CompletionHandler<Any>?)

    fun onRemCallJs(funName: String)

    @Throws(JSONException::class)
    fun onHandler(data: JsCalLAndroidMsg, function: CompletionHandler<Any>?): Boolean
}
