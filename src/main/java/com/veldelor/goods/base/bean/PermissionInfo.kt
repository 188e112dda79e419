package com.veldelor.goods.base.bean

/**
 * All three fields are required strings with no default values.
 */
data class PermissionInfo(
	/**弹框标题*/
	var title:String,
	/**描述*/
	var perDsc:String,
	/**权限*/
	var mPermission:String
	)
