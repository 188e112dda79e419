package com.veldelor.goods.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The English names are nullable, unlike the other text fields, so readers must handle null as
 * well as empty.
 */
data class LiveCancerItemData (
	var accountAvatar: String,
	var anchorName: String,
	var coverImgUrl: String,
	var liveSceneRouter: String,
	var sceneId: Long,
	var sceneName: String,
    var sceneNameEn: String? = "",
	var sceneStatus: Int = 0,
	var livingM3u8Url: String,
	var livingUrl: String,
	var isAttentionAnchor: Int = 0,//是否关注主播
	var anchorId: String = "",//主播ID
	var liveScenesTimeDesc:String="",//直播时间描述
	var storeName:String="",//专柜名称
    var storeNameEn:String? = ""//专柜名称（英文）
) : MultiItemEntity{
	// The item's view type is its scene status
	// An item built without a status gets view type 0.
	override val itemType: Int
		get() = sceneStatus

}
