/*
 * Holds a result code, a message and a nullable list of strings.
 */
package com.veldelor.goods.bean

data class ManyFileUploadResponse(
        val code:Int,
        val msg:String,
        val data:List<String>?
)
