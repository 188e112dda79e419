package com.veldelor.goods.bean

/**
 * Carries one notifyText string in a mutable data class, empty by default.
 */
data class CanModify(var notifyText: String = "")
