package com.veldelor.goods.base.bean

/**
 * 消息通知数据
 */
data class MessageNotifyData(
	/**key*/
	var key: String,
	/**数据*/
	var data: Any?,

)
