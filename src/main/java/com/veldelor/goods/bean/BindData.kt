/*
 * Wraps a list of OtherAccountBean values in a single mutable data class.
 */
package com.veldelor.goods.bean

data class BindData(var list: List<OtherAccountBean>)
