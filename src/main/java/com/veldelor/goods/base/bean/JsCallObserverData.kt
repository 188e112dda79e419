/*
 * Pairs a registered name with optional string data and a delete flag.
 */
package com.veldelor.goods.base.bean

data class JsCallObserverData(
	/**注册字段*/
	var name: String = "",
	/**传递数据*/
	var data: String? = null,
	/**是否删除*/
	var isDelete: Boolean = true

)
