/*
 * Holds a location as longitude and latitude strings plus a place name.
 */
package com.veldelor.goods.base.bean

data class MapInfo(
	/**经度*/
	var longitude: String = "",
	/**纬度*/
	var latitude: String = "",
	/**地点名称*/
	var addressName: String = ""

)
