/*
 * Wraps a single mutable name, so it can be built without arguments.
 */
package com.veldelor.goods.bean

data class MakeInfo(var name: String = "")
