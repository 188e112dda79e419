/*
 * Pairs a name with a selection flag that starts false by default.
 */
package com.veldelor.goods.bean

data class ReportInfo(var name:String="",var isSelect:Boolean = false)
