/*
 * Carries one appointTime string, which is empty unless the caller sets it.
 */
package com.veldelor.goods.bean

data class SFSucessData(var appointTime : String ="")
