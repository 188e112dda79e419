/*
 * Holds a mini program key and path, plus an optional string map.
 */
package com.veldelor.goods.bean

data class MiniProgramData(
        var miniAppKey:String="",
        var miniPath:String="",
        var wexDifference: Map<String, String>?=null
)
