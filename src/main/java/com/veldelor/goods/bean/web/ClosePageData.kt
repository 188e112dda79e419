/*
 * Wraps one mutable name; equality and hashing compare only that name.
 */
package com.veldelor.goods.bean.web

data class ClosePageData(var name: String)
