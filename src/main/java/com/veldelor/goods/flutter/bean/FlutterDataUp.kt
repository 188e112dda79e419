/*
 * Immutable holder of a name, a key and an optional untyped payload.
 */
package com.veldelor.goods.flutter.bean

data class FlutterDataUp(
    val name: String = "",
    val key: String = "",
    val data: Any? = null
)
