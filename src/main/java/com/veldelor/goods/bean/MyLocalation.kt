/*
 * Holds longitude and latitude as doubles, plus a non-null address string.
 */
package com.veldelor.goods.bean

data class MyLocalation(
    var longitude:Double,
    var latitude:Double,
    var address:String
)
