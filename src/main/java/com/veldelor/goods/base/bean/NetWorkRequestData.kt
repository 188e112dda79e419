/*
 * Carries an error code, message and tag, defaulting to 0 and empty strings.
 */
package com.veldelor.goods.base.bean

data class NetWorkRequestData(var errorCode: Int = 0, var errorMsg: String = "", var tag: String = "")
