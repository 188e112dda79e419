/*
 * Pairs any payload with a dsbridge CompletionHandler, which may be null.
 */
package com.veldelor.goods.bean

import wendu.dsbridge.CompletionHandler

data class BridgeData(var data: Any, var call: CompletionHandler<Any>?)
