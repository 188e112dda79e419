/*
 * Holds a single url string, which is empty when no value is passed.
 */
package com.veldelor.goods.bean

data class RouterData(
    var  url : String ="" ,
)
