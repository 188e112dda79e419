/*
 * Carries a response code, message and string list, all required at construction.
 */
package com.veldelor.goods.bean

import java.util.ArrayList

data class ResImagerResponse(val code:Int, val msg:String, val data:ArrayList<String>)
