/*
 * Maps the outcome of a permission request to a Boolean reply: true on success and false on error.
 * The reply is sent through the bridge's replyOnUi.
 */
package com.veldelor.goods.ui.router

import com.veldelor.goods.util.ActionCallback
import wendu.dsbridge.CompletionHandler

class PermissionRequestCallback(
        private val bridge: JsBridge,
        private val function: CompletionHandler<Any>?
) : ActionCallback
{
    override fun onSuccess()
    {
        bridge.replyOnUi(function, true)
    }

    override fun onError()
    {
        bridge.replyOnUi(function, false)
    }
}
