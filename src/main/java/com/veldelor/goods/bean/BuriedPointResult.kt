/*
 * Holds a result flag and message; isNextSubmit defaults to true, and resultMsg defaults to empty
 * text.
 */
package com.veldelor.goods.bean

data class BuriedPointResult(var isNextSubmit: Boolean = true, var resultMsg: String = "")
