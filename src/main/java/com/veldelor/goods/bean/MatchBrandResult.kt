/*
 * Pairs a string key with its SearchKeyMatchBean; neither may be null.
 */
package com.veldelor.goods.bean

data class MatchBrandResult(
        var key:String,
        var mSearchKeyMatchBean:SearchKeyMatchBean
)
