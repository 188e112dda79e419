/*
 * Replies to JavaScript with the whole string list serialized as a JSON array.
 */
package com.veldelor.goods.ui.router

import app.util.GsonUtils
import wendu.dsbridge.CompletionHandler

class StringListCallback(val handler: CompletionHandler<Any>?) : app.media.StringListCallback
{
    override fun onResult(list: List<String>)
    {
        handler?.complete(GsonUtils.toJson(list))
    }
}
