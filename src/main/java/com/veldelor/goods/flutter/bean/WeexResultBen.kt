/*
 * Mutable wrapper around an optional map of string-keyed result parameters.
 */
package com.veldelor.goods.flutter.bean

data class WeexResultBen(var par: HashMap<String, Any>? = null)
