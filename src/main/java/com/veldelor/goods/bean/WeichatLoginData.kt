/*
 * Holds one mutable Int, isAuthLogin, which is 0 when omitted.
 */
package com.veldelor.goods.bean

data class WeichatLoginData(var isAuthLogin: Int = 0)
