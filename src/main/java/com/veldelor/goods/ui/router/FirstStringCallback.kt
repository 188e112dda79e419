/*
 * Replies to JavaScript with only the first string of a result list.
 */
package com.veldelor.goods.ui.router

import wendu.dsbridge.CompletionHandler

class FirstStringCallback(val handler: CompletionHandler<Any>?) : app.media.StringListCallback
{
    override fun onResult(list: List<String>)
    {
        // The list must be non-empty, or list[0] throws IndexOutOfBoundsException.
        handler?.complete(list[0])
    }
}
