/*
 * Wraps a nullable mutable list of reminder message strings, with no default.
 */
package com.veldelor.goods.bean

data class RemindMsgData(var remindMsg: MutableList<String>?)
