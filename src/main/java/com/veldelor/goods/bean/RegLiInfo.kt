/*
 * Holds a single name string that defaults to empty when omitted.
 */
package com.veldelor.goods.bean

data class RegLiInfo(var name:String = "")
