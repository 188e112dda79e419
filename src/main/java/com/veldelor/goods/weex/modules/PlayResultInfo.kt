/*
 * Holds the result state string passed to script callbacks, defaulting to "0".
 */
package com.veldelor.goods.weex.modules

data class PlayResultInfo(var state: String = "0")
