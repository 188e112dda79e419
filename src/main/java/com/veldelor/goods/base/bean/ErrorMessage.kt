package com.veldelor.goods.base.bean

/** 错误数据 */
data class ErrorMessage(
	/**提示信息*/
	var msg: String = "",

	/**类型*/
	var type: String = "",

	/**错误码*/
	var code: Int = 0,

	/**额外数据*/
	var data: Any? = null,

	/* 错误码*/
	var resultCod: String? = ""
)
